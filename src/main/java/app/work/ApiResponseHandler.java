/*
 * Routes API replies and several device objects through one class whose integer kind picks the
 * behaviour, with four untyped slots, first to fourth, whose meaning changes with kind. Request
 * kinds 5, 6, 7 and the default build an ApiRequestTask that gets this object as its
 * StatusCallback. onStatus then parses the reply and hands the result to the listener held in
 * third. The database constructor (kind 0) backs the two delete methods, and kind 8 picks a start
 * screen once fetchFcmToken has filled its context and activity. Every cast on a slot assumes the
 * constructor for that kind filled it with the matching type.
 */
package app.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.security.identity.IdentityCredential;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.emoji2.text.v_2;
import androidx.room.e0_2;
import androidx.room.z_2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.MultiActionListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.ItemsListener;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StringPairCallback;
import com.fennotro.data.User;
import com.fennotro.ecommerce.data.PriceModes;
import com.fennotro.ecommerce.data.ProductSelectionListener;
import app.ecommerce.ui.EcommerceFragment;
import cache.ObjectCache;
import dallavan.DallaVanHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseHandler implements StatusCallback {

    // Selects which of the handler's behaviours this instance performs
    public final int kind;
    /**
     * Generic slots whose type depends on kind, e.g. for kind 5 first is the Context, second the
     * Activity, third the StringPairCallback and fourth the Boolean flag passed to the request.
     */
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    /**
     * Only kind 10 builds anything here; every other kind leaves all four slots null until they
     * are assigned directly.
     */
    public ApiResponseHandler(int kind) {
        this.kind = kind;
        if (kind != 10) {
            return;
        }
        // One ObjectCache is shared: it sits in first and is passed to both the ApiCallbackHandler
        // in second and the MultiCallbackHandler in fourth, so all of them see the same cache.
        ObjectCache cache = new ObjectCache();
        this.first = cache;
        this.second = new ApiCallbackHandler(cache);
        this.third = new DallaVanHelper(15);
        MultiCallbackHandler multiCallback = new MultiCallbackHandler((ObjectCache) this.first, 20);
        this.fourth = multiCallback;
    }

    /**
     * Database mode: third and fourth hold separate DeleteStatement objects (built with 0 and 1),
     * used by deleteByKey and deleteAll respectively.
     */
    public ApiResponseHandler(z_2 database) {
        this.kind = 0;
        this.first = database;
        this.second = new PaymentModeAdapter(this, database, 4);
        this.third = new DeleteStatement(database, 0);
        this.fourth = new DeleteStatement(database, 1);
    }

    /**
     * Calls b and c on the database before running the statement, then o only if the update
     * succeeds; k and the release of the statement run in finally, so they still happen when the
     * update throws.
     */
    public final void deleteByKey(String key) {
        ((z_2) first).b();
        SupportSQLiteStatement stmt = ((e0_2) third).a();
        // A null key is bound as SQL NULL rather than passed to bindString.
        if (key == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, key);
        }
        ((z_2) first).c();
        try {
            stmt.executeUpdateDelete();
            ((z_2) first).o();
        } finally {
            ((z_2) first).k();
            ((e0_2) third).d(stmt);
        }
    }

    /**
     * Same call order as deleteByKey but with the statement from fourth and no bound arguments.
     */
    public final void deleteAll() {
        z_2 db = (z_2) first;
        db.b();
        SupportSQLiteStatement stmt = ((e0_2) fourth).a();
        db.c();
        try {
            stmt.executeUpdateDelete();
            db.o();
        } finally {
            db.k();
            ((e0_2) fourth).d(stmt);
        }
    }

    /**
     * Kind 7 fills the shared current user from a profile reply; every other kind reads a cart
     * count.
     */
    public final void parseResponse(String response) {
        switch (kind) {
            case 7:
                try {
                    JSONObject obj = new JSONObject(response);
                    User user = new User();

                    // Each required field uses getString, so a missing key throws JSONException,
                    // skips the rest, and leaves AppUtils.currentUser unchanged with no callback
                    // made.
                    user.setId(obj.getString("customer_display_id"));
                    user.setType(obj.getString("customer_type"));
                    user.setFname(obj.getString("first_name"));
                    user.setLname(obj.getString("last_name"));
                    user.setAddress(obj.getString("address"));
                    try {
                        // Converts the date, e.g. "1990-05-21" becomes "21/05/1990"; if parsing
                        // fails the date of birth is simply left unset and the other fields are
                        // still read.
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(obj.getString("date_of_birth"));
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        user.setDob(sdf.format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    user.setPincode(obj.getString("pincode"));
                    user.setCity(obj.getString("village"));
                    user.setDist(obj.getString("district"));
                    user.setState(obj.getString("state"));
                    user.setEmail(obj.getString("email"));
                    user.setMobile(obj.getString("mobile"));
                    user.setAdhar_no(obj.getString("aadhaar_number"));
                    user.setPan_no(obj.getString("pan_number"));
                    user.setTaluka(obj.getString("taluka"));
                    user.setBusiness_name(obj.getString("business_name"));
                    user.setGst_number(obj.getString("gst_number"));
                    user.setAdhar_file(obj.getString("aadhaar_file"));
                    user.setPan_file(obj.getString("pan_file"));
                    user.setPhoto_file(obj.getString("photo_file"));
                    user.setKyc_status(obj.getString("kyc_status"));
                    user.setAdhar_file_back(obj.getString("aadhaar_back_file"));

                    // Optional fields are copied only when present, and some of them also only
                    // when they are not the literal text "null".
                    if (obj.has("ekyc_status") && !obj.getString("ekyc_status").equals("null")) {
                        user.setEkyc_status(obj.getString("ekyc_status"));
                    }

                    if (obj.has("aadhaar_name")) {
                        user.setAadhaar_name(obj.getString("aadhaar_name"));
                    }

                    if (obj.has("middle_name") && !obj.getString("middle_name").equals("null")) {
                        user.setMiddle_name(obj.getString("middle_name"));
                    }

                    if (obj.has("icici_qr")) {
                        user.setIcici_qr(obj.getString("icici_qr"));
                    }

                    if (obj.has("kyc_alert")) {
                        user.setKyc_alert(obj.getString("kyc_alert"));
                    }

                    if (obj.has("fk_ekyc") && !obj.getString("fk_ekyc").equals("null")) {
                        user.setFk_ekyc(obj.getString("fk_ekyc"));
                    }

                    // The user is stored globally before the callback fires, so the listener can
                    // read it at once.
                    AppUtils.currentUser = user;
                    // Pass true to indicate success
                    ((BooleanCallback) third).onBoolean(Boolean.TRUE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Count stays 0 when the JSON is invalid, "count" is missing, or its text is not
                // an integer.
                int count = 0;
                try {
                    JSONObject object = new JSONObject(response);
                    String countStr = object.getString("count");
                    try {
                        count = Integer.parseInt(countStr);
                    } catch (Exception ignored) {
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                // third must actually be an EcommerceFragment; the count is stored only once the
                // fragment has a cart menu item, and the menu is then rebuilt to show it.
                EcommerceFragment fragment = (EcommerceFragment) ((ProductSelectionListener) third);
                if (fragment.cartMenuItem != null) {
                    fragment.cartCount = count;
                    fragment.requireActivity().invalidateOptionsMenu();
                }
                break;
        }
    }

    /**
     * Stores the context and activity in first and fourth, which the kind 8 branch of onStatus
     * later uses to start a screen and finish the activity.
     */
    public final void fetchFcmToken(Context context, Activity activity) {
        this.first = context;
        this.fourth = activity;
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(
                            new IpAddressFetcher(this, 17, context, activity))
                    .addOnFailureListener(new MultiActionListener(this, 22));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the cache lazily on first use; if first already holds a different type, the cast
     * throws.
     */
    public final ObjectCache getCache() {
        if (this.first == null) {
            this.first = new ObjectCache();
        }
        return (ObjectCache) this.first;
    }

    /**
     * Every request passes this object as the callback; fourth is normally the Boolean flag for
     * the task.
     */
    public final void sendRequest() {
        switch (kind) {
            case 5:
                new ApiRequestTask(
                        (Context) first,
                        (Activity) second,
                        ApiUrls.walletBalance,
                        new HashMap<>(),
                        this,
                        (Boolean) fourth).b();
                break;
            // Kind 6 uses fourth as the request parameters instead, so its flag is fixed to false.
            case 6:
                new ApiRequestTask(
                        (Context) first,
                        (Activity) second,
                        ApiUrls.rechargeHistory,
                        (HashMap<String, String>) fourth,
                        this,
                        Boolean.FALSE).b();
                return;
            case 7:
                new ApiRequestTask(
                        (Context) first,
                        (Activity) second,
                        ApiUrls.userProfile,
                        new HashMap<>(),
                        this,
                        (Boolean) fourth).b();
                break;
            default:
                // Default kind asks for the cart count with the "type" parameter encrypted by
                // AppUtils.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", AppUtils.encrypt(PriceModes.PRICE_ONE.toString()));
                new ApiRequestTask(
                        (Context) first,
                        (Activity) second,
                        ApiUrls.cartCount,
                        map,
                        this,
                        (Boolean) fourth).b();
                break;
        }
    }

    @Override
    public final void onStatus(String response, boolean error) {
        // Kind 5 skips all of these branches and falls through to the balance parsing below, which
        // runs even when error is true.
        if (kind != 5) {
            if (kind == 6) {
                // Any exception inside the loop stops it, but rows built so far are still
                // delivered, so a partial list is possible; on error the listener is not called at
                // all.
                if (!error) {
                    ArrayList<HashMap<String, String>> historyList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            String operatorId = jObj.getString("operator_id");
                            String operatorName = jObj.getString("operator_name");
                            String number = jObj.getString("number");
                            String amount = jObj.getString("recharge_amount");
                            String date = jObj.getString("recharge_date");
                            String rechargeStatus = jObj.getString("status");
                            String rechargeId = jObj.getString("recharge_id");
                            String operatorIcon = jObj.getString("icon");

                            BigDecimal bigDecimal;
                            try {
                                // Non-numeric amounts become zero; trailing zeros are dropped,
                                // e.g. "100.50" gives "100.5" and "100.00" gives "100".
                                bigDecimal = new BigDecimal(amount);
                            } catch (Exception e) {
                                bigDecimal = BigDecimal.ZERO;
                            }
                            String formattedAmount = bigDecimal.stripTrailingZeros().toPlainString();

                            // Converts "2024-01-05 14:30:00" style text into a 12-hour display
                            // form such as "05/01/2024 02:30:00 PM".
                            SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            Date d = dbFormat.parse(date);
                            String formattedDate = displayFormat.format(d);

                            HashMap<String, String> historyData = new HashMap<>();
                            historyData.put("operator_id", operatorId);
                            historyData.put("operator", operatorName);
                            historyData.put("number", number);
                            historyData.put("amount", formattedAmount);
                            historyData.put("date", formattedDate);
                            historyData.put("status", rechargeStatus);
                            historyData.put("recharge_id", rechargeId);
                            historyData.put("operator_image", operatorIcon);

                            historyList.add(historyData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((ItemsListener) third).onItemsReceived(historyList);
                    return;
                }
                return;
            }
            if (kind == 7) {
                if (!error) {
                    parseResponse(response);
                    return;
                }
                return;
            }
            // Kind 8 chooses the next screen: a notification flag in third wins, then the flag in
            // second; otherwise the saved PIN preference decides.
            if (kind == 8) {
                if (!error) {
                    Intent i;
                    if ((Boolean) third) {
                        i = new Intent((Context) first, HomeActivity.class);
                        i.putExtra("IsNotification", (Boolean) third);
                    } else if ((Boolean) second) {
                        i = new Intent((Context) first, HomeActivity.class);
                    } else {
                        SharedPreferences sharedPreferences = ((Context) first).getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE);
                        // With no saved preference, or with PIN login enabled, the PIN screen
                        // opens and the method returns before the current activity is finished.
                        if (!sharedPreferences.contains("login_pin")) {
                            i = new Intent((Context) first, EnterPIN.class);
                            i.putExtra("isLogin", true);
                            ((Context) first).startActivity(i);
                            return;
                        }
                        boolean loginWithPIN = sharedPreferences.getBoolean("login_pin", false);
                        if (loginWithPIN) {
                            i = new Intent((Context) first, EnterPIN.class);
                            i.putExtra("isLogin", true);
                            ((Context) first).startActivity(i);
                            return;
                        } else {
                            i = new Intent((Context) first, HomeActivity.class);
                        }
                    }
                    ((Context) first).startActivity(i);
                    ((Activity) fourth).finish();
                }
                return;
            } else {
                // Any other kind, including 7, parses successful replies; kinds other than 7 take
                // the cart count path.
                if (!error) {
                    parseResponse(response);
                    return;
                }
                return;
            }
        }
        try {
            JSONObject jObj = new JSONObject(response);
            String balanceStr = jObj.getString("balance");

            BigDecimal balanceNum;
            try {
                balanceNum = new BigDecimal(balanceStr);
            } catch (Exception e) {
                balanceNum = BigDecimal.ZERO;
            }
            // Rounds to two places, e.g. "12.345" gives "12.35"; unparsable text gives "0.00".
            String formattedBalance = balanceNum.setScale(2, RoundingMode.HALF_UP).toPlainString();

            // Utility defaults to "0.00" when the reply has no such key.
            String formattedUtility = "0.00";
            if (jObj.has("utility")) {
                String utilityStr = jObj.getString("utility");

                BigDecimal utilityNum;
                try {
                    utilityNum = new BigDecimal(utilityStr);
                } catch (Exception e) {
                    utilityNum = BigDecimal.ZERO;
                }
                formattedUtility = utilityNum.setScale(2, RoundingMode.HALF_UP).toPlainString();
            }

            ((StringPairCallback) third).onPairResult(formattedBalance, formattedUtility);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The crypto constructors all use kind 1 and put their object in a different slot (Signature
     * in first, Cipher in second, Mac in third, IdentityCredential in fourth), so the non-null
     * slot tells which one is held.
     */
    public ApiResponseHandler(Mac mac) {
        this.kind = 1;
        this.first = null;
        this.second = null;
        this.third = mac;
        this.fourth = null;
    }

    public ApiResponseHandler(Cipher cipher) {
        this.kind = 1;
        this.first = null;
        this.second = cipher;
        this.third = null;
        this.fourth = null;
    }

    public ApiResponseHandler(Signature signature) {
        this.kind = 1;
        this.first = signature;
        this.second = null;
        this.third = null;
        this.fourth = null;
    }

    public ApiResponseHandler(IdentityCredential identityCredential) {
        this.kind = 1;
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = identityCredential;
    }

    /**
     * Kind 2: second gets two chars per metadata entry, enough for a code point that needs a
     * surrogate pair.
     */
    public ApiResponseHandler(Typeface typeface, androidx.emoji2.text.flatbuffer.b_2 v2MetadataList) {
        this.kind = 2;
        this.fourth = typeface;
        this.first = v2MetadataList;
        this.third = new v_2(1024);
        this.second = new char[((androidx.emoji2.text.flatbuffer.b_2) this.first).b() * 2];
        int v2MetadataCount = ((androidx.emoji2.text.flatbuffer.b_2) this.first).b();
        for (int i = 0; i < v2MetadataCount; i++) {
            androidx.emoji2.text.q_2 metadata = new androidx.emoji2.text.q_2(this, i);
            // Writes entry i's code point starting at index i * 2; the check on the next line
            // rejects an entry whose b() is not positive.
            Character.toChars(metadata.c(), (char[]) this.second, i * 2);
            com.bumptech.glide.f_2.j(metadata.b() > 0, "invalid metadata codepoint length");
            ((v_2) this.third).a(metadata, 0, metadata.b() - 1);
        }
    }

    /**
     * Leaves first and fourth null; fetchFcmToken must set them before the kind 8 branch of
     * onStatus runs.
     */
    public ApiResponseHandler(Boolean isLoggedIn, Boolean isNotification) {
        this.kind = 8;
        this.second = isLoggedIn;
        this.third = isNotification;
    }

    /**
     * Stores the four values as given without checks, so the caller must match them to what the
     * chosen kind casts each slot to.
     */
    public ApiResponseHandler(Object p0, Object p1, Object p2, Object p3, int kind) {
        this.kind = kind;
        this.first = p0;
        this.second = p1;
        this.third = p2;
        this.fourth = p3;
    }
}
