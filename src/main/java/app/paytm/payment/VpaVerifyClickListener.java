/*
 * On a tap, reads the trimmed UPI text from the activity. An empty value gets an error on the
 * input. Otherwise it asks PaymentsDataImpl to validate the value with the activity's merchant id,
 * transaction token and order id, passing a VpaValidateCallback that holds this listener.
 */
package app.paytm.payment;

import android.view.View;

import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;

import net.one97.paytm.nativesdk.dataSource.PaymentsDataImpl;

public final class VpaVerifyClickListener implements View.OnClickListener {

    public final PaytmPaymentActivity activity;

    public VpaVerifyClickListener(PaytmPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty; for example, "  " shows the error.
        String upi = activity.upiInput.getText().toString().trim();

        if (upi.equals("")) {
            activity.upiInput.setError("Please enter UPI.");
            // Focus moves to the input so the error is visible at once.
            activity.upiInput.requestFocus();
        } else {
            PaymentsDataImpl.INSTANCE.validateVPA(
                    upi,
                    activity.merchantId,
                    "TXN_TOKEN",
                    activity.txnToken,
                    activity.orderId,
                    new VpaValidateCallback(this)
            );
        }
    }
}
