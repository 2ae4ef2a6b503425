/*
 * Receives the result of the BIN lookup that PaymentTextWatcher starts. It stores the response
 * JSON on the activity as paymentConfig, then passes a Gson parse of the response text to
 * FormUtils.handleJson.
 */
package app.paytm.payment;

import com.android.volley.VolleyError;
import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;

import net.one97.paytm.nativesdk.paymethods.datasource.PaymentMethodDataSource;

import app.submit.FormUtils;

import org.json.JSONObject;

public final class BinDetailsCallback implements PaymentMethodDataSource.Callback {

    public final PaytmPaymentActivity activity;

    public BinDetailsCallback(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object data) {
        // The value is stored before the null check, and this matters: PaymentTextWatcher only
        // issues a lookup while paymentConfig is null, so a non-null result stops further lookups
        // until the input drops below six characters.
        activity.paymentConfig = (JSONObject) data;
        if (activity.paymentConfig == null)
            return;

        try {
            // If parsing or handling fails, the error is printed and ignored, and paymentConfig
            // stays set.
            FormUtils.handleJson(new com.google.gson.JsonParser().parse(data.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Object data) {
        JSONObject jsonObject = (JSONObject) data;
    }
}
