/*
 * Sends one encrypted POST per instance and routes the reply to the callback held in p. Callers
 * build a task and call b(), or for the UPI form call c(), which adds the amount to g and wraps p
 * before calling b(). The dialog shown by b() is kept in progressDialog until a(task) dismisses it
 * and clears the field.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.android.volley.DefaultRetryPolicy;
import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Helper;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.SignedPostRequest;
import com.fennotro.rechargedrive.R;

import app.dispatch.CallbackDispatcher;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The app's encrypted API request: b() posts the params (values already encrypted by the caller)
 * to the url through SignedPostRequest on the app's Volley queue. The reply goes to
 * CallbackDispatcher, which dismisses the progress dialog (a(task)), decrypts it and hands it to
 * the StatusCallback p as onStatus(text, false); a transport error goes to MultiCallbackHandler
 * kind 1, which ends in onStatus("", true).
 */
public class ApiRequestTask {

    // The ICICI UPI form of c(): its own path on the backend.
    public static final String ICICI_UPI_URL = AppConfig.BASE_URL + "ICICI_UPI";

    public final Context d;
    public final Activity e;
    public final String f;
    public final HashMap<String, String> g;
    public Object p;
    public final Boolean showProgress;
    public Dialog progressDialog;

    // Set by the ICICI UPI form (c()): isDmt is null when the caller did not pass it.
    public String amount;
    public Boolean isDmt;

    public ApiRequestTask(Context context, Activity activity, String url, HashMap params, Object callback, Boolean showProgress) {
        this.d = context;
        this.e = activity;
        this.f = url;
        // A null params map becomes an empty one, so c() can always put its entries into g.
        this.g = params == null ? new HashMap<String, String>() : params;
        this.p = callback;
        this.showProgress = showProgress;
    }

    /**
     * ICICI UPI form: the amount to pay and the listener that gets the payment link or QR
     * content (c()).
     */
    public ApiRequestTask(Context context, Activity activity, String amount, Object listener, Boolean showProgress) {
        // The UPI form starts with an empty map that c() fills before sending.
        this(context, activity, ICICI_UPI_URL, new HashMap<String, String>(), listener, showProgress);
        this.amount = amount;
    }

    public ApiRequestTask(Context context, Activity activity, String amount, Object listener, Boolean showProgress, Boolean isDmt) {
        this(context, activity, amount, listener, showProgress);
        this.isDmt = isDmt;
    }

    /**
     * Dismisses the progress dialog that b() showed; a failed dismiss is only printed.
     */
    public static void a(ApiRequestTask task) {
        Dialog dialog = task.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The field is cleared even when the dialog was not showing, so a second call does
        // nothing.
        task.progressDialog = null;
    }

    /** Shows the app's non-cancelable progress dialog (transparent window) on the screen. */
    public static Dialog showProgress(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        return dialog;
    }

    /**
     * Starts the request: shows the progress dialog when asked, then queues the signed POST.
     */
    public void b() {
        // A null showProgress counts as false, and no dialog is shown without an activity or while
        // it is finishing; a failure to show is only printed and the request is still queued.
        if (showProgress != null && showProgress && e != null && !e.isFinishing()) {
            try {
                progressDialog = showProgress(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Both handlers get this task, which is how the dispatcher later reaches progressDialog
        // and p.
        SignedPostRequest request = new SignedPostRequest(this, f, new CallbackDispatcher(this, 1), new MultiCallbackHandler(this, 1), 1);
        // One attempt with a 60-second timeout: Volley's policy takes the timeout in milliseconds,
        // the number of retries (zero) and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
        // Queued on the shared queue obtained through the application context of d.
        Helper.getInstance(d.getApplicationContext()).getRequestQueue().add(request);
    }

    /**
     * ICICI UPI form: posts the amount (and is_dmt when given) and hands the reply's upi_url to
     * the listener: a payment link for AddMoneyICICI (openUpiPayment), the QR content for ICICIQR
     * (onQrGenerated). A reply without status "1" shows its message (or fails the QR).
     */
    public void c() {
        // A null amount is sent as an encrypted empty string; otherwise surrounding spaces are
        // trimmed first, so " 250 " is sent as "250".
        g.put("amount", AppUtils.encrypt(amount == null ? "" : amount.trim()));
        if (isDmt != null) {
            // is_dmt is left out entirely when isDmt is null, and sent as "1" or "0" otherwise.
            g.put("is_dmt", AppUtils.encrypt(isDmt ? "1" : "0"));
        }
        // The caller's listener is captured before p is replaced by the wrapper; b() must run
        // after the replacement so the reply reaches the wrapper.
        final Object listener = p;
        p = new com.fennotro.data.StatusCallback() {
            @Override
            public void onStatus(String response, boolean isError) {
                String url = null;
                String message = "";
                // On a transport error the reply is not read, so url stays null and no message is
                // shown.
                if (!isError) {
                    try {
                        JSONObject object = new JSONObject(response);
                        message = object.optString("message", "");
                        // upi_url is read only for status "1"; if that key is absent getString
                        // throws, the exception is printed and url stays null as on a failure.
                        if ("1".equals(object.optString("status"))) {
                            url = object.getString("upi_url");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The QR listener hears every outcome, with the flag true only when a url was
                // found; the other listener is called only with a url, and otherwise the server's
                // message is shown when there is one.
                if (listener instanceof app.payment.UpiPaymentListener) {
                    ((app.payment.UpiPaymentListener) listener).onQrGenerated(url, url != null);
                } else if (url != null) {
                    ((payment.UpiPaymentListener) listener).openUpiPayment(url, Boolean.TRUE);
                } else if (!isError && message.length() > 0) {
                    AppUtils.showToast(d, message);
                }
            }
        };
        // Sends with the wrapper now in p.
        b();
    }
}
