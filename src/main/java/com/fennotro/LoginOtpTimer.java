/*
 * Counts down on the VerifyLoginOTP screen once a code is sent, showing the whole seconds left
 * each second, then swaps the countdown row for the resend text.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class LoginOtpTimer extends CountDownTimer {
    public final VerifyLoginOTP otp;

    @Override
    public final void onFinish() {
        this.otp.countdownText.setText(String.valueOf(this.otp.countdownMillis / 1000));
        this.otp.countdownText.setText("60");
        VerifyLoginOTP.TimerStatus status = VerifyLoginOTP.TimerStatus.STARTED;
        // Reverses the visibility that onCodeSent set when it started this timer.
        this.otp.resendLayout.setVisibility(View.GONE);
        this.otp.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long milMillisUntilFinished) {
        // Integer division truncates, so 45,300 ms left shows as 45.
        this.otp.countdownText.setText(String.valueOf(milMillisUntilFinished / 1000));
    }

    public LoginOtpTimer(VerifyLoginOTP otp, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.otp = otp;
    }
}
