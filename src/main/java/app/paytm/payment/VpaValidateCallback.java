/*
 * Applies the result of a VPA validation started by VpaVerifyClickListener to the activity, which
 * it reaches through that listener. A valid VPA hides the verify button, shows proceed and puts a
 * green check on the right of the input. An invalid one sets an error on the input, and a failed
 * request only shows a short toast.
 */
package app.paytm.payment;

import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fennotro.rechargedrive.R;

import net.one97.paytm.nativesdk.dataSource.models.VPAValidateResponse;
import net.one97.paytm.nativesdk.paymethods.datasource.PaymentMethodDataSource;

public final class VpaValidateCallback implements PaymentMethodDataSource.Callback {

    public final VpaVerifyClickListener clickListener;

    public VpaValidateCallback(VpaVerifyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(Object data) {
        VPAValidateResponse payoutResponseModel = (VPAValidateResponse) data;
        // An invalid result leaves the verify and proceed buttons as they were.
        if (payoutResponseModel.isValid()) {
            clickListener.activity.verifyUpiButton.setVisibility(View.GONE);
            clickListener.activity.proceedUpi.setVisibility(View.VISIBLE);
            // The icon goes in the right-hand slot. PaymentTextWatcher type 0 clears all four
            // slots on the next edit.
            clickListener.activity.upiInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_check_circle_green_24, 0);
        } else {
            clickListener.activity.upiInput.setError("Please enter valid UPI.");
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Object data) {
        Toast.makeText(clickListener.activity, "Error in API", Toast.LENGTH_SHORT).show();
    }
}
