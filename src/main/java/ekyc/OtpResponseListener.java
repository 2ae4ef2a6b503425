/*
 * Handles two steps for the EKYC activity. A dialog click dismisses the dialog, opens Profile and
 * finishes the activity. A Volley reply's trimmed body becomes the ip field of an OTP verification
 * request. That request encrypts each value read from the activity's fields and OTP view, sets the
 * activity's state to submitState and posts to ApiUrls.EKYC_OTP_VERIFY_URL. The task-completion
 * callback does nothing.
 */
package ekyc;

import android.content.Intent;

import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.Profile;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import com.android.volley.Response.Listener;

import java.util.HashMap;

public final class OtpResponseListener implements AbstractDialog.OnClickListener, Listener, OnCompleteListener {
    public final EKYC ekyc;

    public OtpResponseListener(EKYC ekyc) {
        this.ekyc = ekyc;
    }

    @Override
    public final void onClick(DialogInterface actionCallback, int which) {
        actionCallback.dismiss();
        // Profile is started before finish so EKYC is replaced by Profile rather than just closed.
        this.ekyc.startActivity(new Intent(this.ekyc, Profile.class));
        this.ekyc.finish();
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onResponse(Object obj) {
        String str = (String)obj;
        HashMap params = new HashMap();
        params.put("otpReferenceID", AppUtils.encrypt(this.ekyc.otpReferenceId));
        params.put("hash", AppUtils.encrypt(this.ekyc.hash));
        // Whitespace around the typed OTP is trimmed before encryption, so the server gets only
        // the entered digits.
        params.put("otp", AppUtils.encrypt(this.ekyc.otpView.getText().toString().trim()));
        params.put("order_id", AppUtils.encrypt(this.ekyc.orderId));
        params.put("ip", AppUtils.encrypt(str.trim()));
        params.put("request_id", AppUtils.encrypt(this.ekyc.requestId));
        // The state is set to submitState before the request is issued.
        this.ekyc.state = this.ekyc.submitState;
        new ApiRequestTask(this.ekyc, this.ekyc, ApiUrls.EKYC_OTP_VERIFY_URL, params, this.ekyc, true).b();

    }


}
