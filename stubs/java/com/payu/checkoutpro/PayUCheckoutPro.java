// Stand-in for the PayU CheckoutPro SDK (not served): open shows no checkout; on the main looper it
// answers onPaymentFailure (the payment failed) unless a test called setTestOutcomePaid(true), then
// onPaymentSuccess. Either answer is a HashMap with "payuResponse" (PayU's result as JSON) and
// "merchantResponse" (empty: no surl page is loaded here). PayU's own notification of a paid
// transaction to the merchant's server is the test's call (AddMoneyApi.reportPaid).
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.PayUPaymentParams;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayUCheckoutPro {
    private static volatile boolean testOutcomePaid;
    private static volatile PayUPaymentParams lastParams;

    private PayUCheckoutPro() {
    }

    /** For tests: true makes the next payments succeed. */
    public static void setTestOutcomePaid(boolean paid) {
        testOutcomePaid = paid;
    }

    /** For tests: the parameters of the last checkout opened (null before any, or after clear). */
    public static PayUPaymentParams getLastParams() {
        return lastParams;
    }

    /** For tests: forgets the last checkout and makes payments fail again. */
    public static void clear() {
        lastParams = null;
        testOutcomePaid = false;
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProListener listener) {
        final boolean paid = testOutcomePaid;
        final HashMap<String, Object> response = new HashMap<>();
        try {
            response.put("payuResponse", new JSONObject().put("txnid", params.getTransactionId())
                    .put("amount", params.getAmount()).put("key", params.getKey())
                    .put("productinfo", params.getProductInfo()).put("firstname", params.getFirstName())
                    .put("email", params.getEmail()).put("status", paid ? "success" : "failure").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        response.put("merchantResponse", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            lastParams = params;
            if (paid) {
                listener.onPaymentSuccess(response);
            } else {
                listener.onPaymentFailure(response);
            }
        });
    }
}
