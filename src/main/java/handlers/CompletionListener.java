/*
 * Bridges the OTP view's completion callback to the mobile verification screen. As soon as the
 * code is complete it calls verifyOtp, which takes no arguments, so the otp string received here
 * is not passed on.
 */
package handlers;

import com.mukesh.OnOtpCompletionListener;

import com.fennotro.settings.VerifyFirebaseMobileOTP;

/**
 * A complete code in the OTP field of the mobile verification (case 8) is checked at once.
 */
public final class CompletionListener implements OnOtpCompletionListener {

    public final VerifyFirebaseMobileOTP activity;
    public final int type;

    public CompletionListener(VerifyFirebaseMobileOTP activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onOtpCompleted(String otp) {
        // Runs on every completion event, so re-entering a full code triggers another check.
        activity.verifyOtp();
    }
}
