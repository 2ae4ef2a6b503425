/*
 * Drives the VerifyOTP resend countdown: each one-second tick shows the whole seconds left, and
 * finishing hides the countdown row and shows the resend text.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpTimer extends CountDownTimer {
    public final VerifyOTP otp;

    @Override
    public final void onFinish() {
        this.otp.countText.setText(String.valueOf(this.otp.resendTimeoutMillis / 1000));
        this.otp.countText.setText("60");
        VerifyOTP.TimerStatus status = VerifyOTP.TimerStatus.STARTED;
        this.otp.resendLayout.setVisibility(View.GONE);
        this.otp.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long milMillisUntilFinished) {
        // Integer division drops the remainder, so 9,999 ms left displays as 9.
        this.otp.countText.setText(String.valueOf(milMillisUntilFinished / 1000));
    }

    public OtpTimer(VerifyOTP otp, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.otp = otp;
    }
}
