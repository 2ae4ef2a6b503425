/*
 * Bridges the OTP view's completion callback to the registration screen. As soon as the code is
 * complete it calls verifyOtp, which takes no arguments, so the otp string is not passed on.
 */
package handlers;

import com.mukesh.OnOtpCompletionListener;

import com.fennotro.UserRegVerifyOTP;

/**
 * A complete code in the OTP field of the registration (case 28) is checked at once.
 */
public final class OtpCompletionHandler implements OnOtpCompletionListener {

    public final UserRegVerifyOTP activity;
    public final int type;

    public OtpCompletionHandler(UserRegVerifyOTP activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onOtpCompleted(String otp) {
        // Runs on every completion event, so re-entering a full code triggers another check.
        activity.verifyOtp();
    }
}
