/*
 * Sends one backend request per f() call and routes its reply. f builds the payload and hands this
 * object to ApiRequestTask as the StatusCallback, so the reply comes back to onStatus. onStatus
 * tries parse, which turns the JSON into a typed call on target, chosen by kind and by which
 * interface target implements. Anything parse does not claim is forwarded raw to target's own
 * onStatus: an error reply, an unknown kind, a missing key, a non-matching target or malformed
 * JSON. All fields are final, so one instance serves one kind and one target.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request whose kind picks the endpoint: f() posts the params to the kind's own path on the
 * backend (AppConfig.BASE_URL + "REQUEST_KIND_" + kind) through ApiRequestTask. A bare value instead of a
 * params map is sent as "id".
 * Kind 4 is the DMT/AEPS activation request ({status, message}: status "1" sent, "3" already
 * requested): its message is shown and the target opens the request screen or stays. Kinds 5, 6
 * and 7 ask which activation requests are already submitted ({dmt_request, aeps_request,
 * dmt2_request, aeps2_request}, "1" or "0"): the target gets the flags (7 takes DMT and AEPS only).
 * Kind 12 asks for the user's UTI PSA registration ({uti_status: "0" none, "1" submitted, "2"
 * registered, "3" rejected; psa_id, hard_copy_pending, hard_copy_submitted}): the UTI screens get
 * it through onStatusUpdate, the dashboard's buy-coupon card through openCouponOrUti.
 * Kind 11 asks for a product's review count ({review_count}): ReviewActivity gets it and loads
 * the first page.
 * Other kinds, and replies of another shape, reach the target's own onStatus.
 */
public final class KindRequest implements StatusCallback {

    public final Context context;
    public final Activity activity;
    public final Object params;
    /**
     * Any object can be the target; the interfaces it implements, tested with instanceof, decide
     * which callback runs.
     */
    public final Object target;
    public final Boolean showProgress;
    /**
     * Picks both the endpoint path and the reply shape that parse expects.
     */
    public final int kind;

    public KindRequest(Context context, Activity activity, Object params, Object target, Boolean showProgress, int kind) {
        this.context = context;
        this.activity = activity;
        this.params = params;
        this.target = target;
        this.showProgress = showProgress;
        this.kind = kind;
    }

    /**
     * Appends the number with no separator, e.g. kind 12 gives BASE_URL followed by
     * REQUEST_KIND_12, so any separator has to come from BASE_URL.
     */
    public static String url(int kind) {
        return AppConfig.BASE_URL + "REQUEST_KIND_" + kind;
    }

    public void f() {
        HashMap<String, String> data;
        // A HashMap goes out as given, without encryption by this code. Any other value becomes a
        // single encrypted "id", e.g. the Integer 42 gives {"id": encrypt("42")}, and null is
        // first turned into an empty string.
        if (params instanceof HashMap) {
            data = (HashMap<String, String>) params;
        } else {
            data = new HashMap<>();
            data.put("id", AppUtils.encrypt(params == null ? "" : String.valueOf(params)));
        }
        new ApiRequestTask(context, activity, url(kind), data, this, showProgress).b();
    }

    @Override
    public void onStatus(String response, boolean isError) {
        // Error replies skip parsing. A JSONException from malformed or mistyped JSON is only
        // printed, so that reply also falls through to the target.
        try {
            if (!isError && parse(response)) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When target is not a StatusCallback, an unclaimed reply goes nowhere.
        if (target instanceof StatusCallback) {
            ((StatusCallback) target).onStatus(response, isError);
        }
    }

    /** Calls the target's callback for this kind's reply; false when this kind has none. */
    public boolean parse(String response) throws JSONException {
        switch (kind) {
            // The message toast comes before the target check, so it shows even when parse then
            // returns false and the reply is forwarded.
            case 4: {
                JSONObject object = new JSONObject(response);
                String status = object.optString("status");
                if (object.has("message")) {
                    AppUtils.showToast(context, object.optString("message"));
                }
                // Only status "1" counts as sent, so "3" and every other value give false. The raw
                // status is passed along so the target can tell those cases apart.
                boolean sent = "1".equals(status);
                if (target instanceof moneytransfer.MoneyTransferRequestCallback) {
                    ((moneytransfer.MoneyTransferRequestCallback) target).openRequestScreen(sent, status);
                } else if (target instanceof activation.ActivationCallback) {
                    ((activation.ActivationCallback) target).onActivation(sent, status);
                } else {
                    return false;
                }
                return true;
            }
            case 5:
            case 6:
            case 7: {
                JSONObject object = new JSONObject(response);
                // Only dmt_request gates this branch; the other flags default to "0", so a reply
                // carrying only dmt_request reports them as false.
                if (!object.has("dmt_request")) {
                    return false;
                }
                boolean dmt = flag(object, "dmt_request"), aeps = flag(object, "aeps_request");
                boolean dmt2 = flag(object, "dmt2_request"), aeps2 = flag(object, "aeps2_request");
                // The checks run in this order and the first matching interface wins, so a target
                // implementing several gets one call only; the last two receive just the DMT and
                // AEPS flags.
                if (target instanceof callback.PaymentModeAdapter) {
                    ((callback.PaymentModeAdapter) target).showSubmittedMessage(dmt, aeps, dmt2, aeps2);
                } else if (target instanceof listener.PermissionListener) {
                    ((listener.PermissionListener) target).showInactiveServices(dmt, aeps, dmt2, aeps2);
                } else if (target instanceof callback.ActivationStatusListener) {
                    ((callback.ActivationStatusListener) target).showActivationStatus(dmt, aeps, dmt2, aeps2);
                } else if (target instanceof moneytransfer.ServiceActivationCallback) {
                    ((moneytransfer.ServiceActivationCallback) target).addInactiveServiceButtons(dmt, aeps, dmt2, aeps2);
                } else if (target instanceof activation.MenuPermissionsListener) {
                    ((activation.MenuPermissionsListener) target).showActivationStatus(dmt, aeps);
                } else if (target instanceof menu.MenuPermissionsListener) {
                    ((menu.MenuPermissionsListener) target).openMoneyTransfer(dmt, aeps);
                } else {
                    return false;
                }
                return true;
            }
            case 11: {
                JSONObject object = new JSONObject(response);
                // getInt throws JSONException on a non-numeric count, and onStatus catches it and
                // forwards the reply.
                if (!object.has("review_count") || !(target instanceof com.fennotro.ecommerce.data.ReviewsLoadedListener)) {
                    return false;
                }
                ((com.fennotro.ecommerce.data.ReviewsLoadedListener) target).onReviewCount(object.getInt("review_count"));
                return true;
            }
            case 12: {
                JSONObject object = new JSONObject(response);
                if (!object.has("uti_status")) {
                    return false;
                }
                // uti_status is known to be present here. The other three fields default to "",
                // e.g. a reply of only {"uti_status":"0"} gives empty psa id and hard-copy values.
                String status = object.getString("uti_status"), psaId = object.optString("psa_id");
                String pending = object.optString("hard_copy_pending"), submitted = object.optString("hard_copy_submitted");
                if (target instanceof callbacks.StatusUpdateCallback) {
                    ((callbacks.StatusUpdateCallback) target).onStatusUpdate(status, psaId, pending, submitted);
                } else if (target instanceof callbacks.CancelClickListener) {
                    ((callbacks.CancelClickListener) target).openCouponOrUti(status, psaId, pending, submitted);
                } else {
                    return false;
                }
                return true;
            }
            // Any kind other than 4, 5, 6, 7, 11 and 12 is left to the target's own onStatus.
            default:
                return false;
        }
    }

    /**
     * True only for "1" or "true" in any letter case. A missing key reads as "0", and values such
     * as "2" or "yes" are false too.
     */
    private static boolean flag(JSONObject object, String name) {
        String value = object.optString(name, "0");
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
