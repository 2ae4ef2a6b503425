/*
 * Checks the length of the OTP typed on the EKYCProfile screen before verification starts, and
 * shows an error toast when it is wrong. The view and four strings are held for the response
 * handlers, which receive this listener.
 */
package app.profile;

import android.view.View;

import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Helper;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.rechargedrive.R;

import app.listadapters.ActionHandler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

public final class OtpVerifyClickListener implements View.OnClickListener {
    public final com.fennotro.profile.EKYCProfile profile;
    public final OtpView otpView;
    public final String stringOne, stringTwo, stringThree, stringFour;

    public OtpVerifyClickListener(com.fennotro.profile.EKYCProfile profile, OtpView otpView, String stringOne, String stringTwo, String stringThree, String stringFour) {
        this.profile = profile;
        this.otpView = otpView;
        this.stringOne = stringOne;
        this.stringTwo = stringTwo;
        this.stringThree = stringThree;
        this.stringFour = stringFour;
    }

    @Override
    public final void onClick(View v) {
        // Exactly six characters after trimming pass, so " 123456 " passes while "12345" or
        // "1234567" shows the toast; digits are not checked here.
        if (otpView.getText().toString().trim().length() == 6) {
            // Looks up the public IP first; the handlers continue the verification
            RequestQueue requestQueue = Helper.getInstance(profile.getApplicationContext()).getOrCreateCache();
            // Method 0 is a GET. ActionHandler with 2 handles the reply and MultiCallbackHandler
            // with 10 the error, each holding this listener.
            Request mStringRequest = new StringRequest(0, app.work.IpAddressFetcher.url(), new ActionHandler(this, 2), new MultiCallbackHandler(this, 10));
            // A 60-second timeout with zero retries sends the request once, so the backoff
            // multiplier has no effect.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
            requestQueue.add(mStringRequest);
        } else {
            AppUtils.showToast(profile, profile.getResources().getString(R.string.please_enter_valid_otp));
        }
    }
}
