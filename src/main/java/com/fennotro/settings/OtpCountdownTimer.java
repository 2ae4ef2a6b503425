/*
 * Drives the on-screen countdown for VerifyEmailOTP. It ticks once a second to show the whole
 * seconds left, and on finish hides resendLayout and shows resendText.
 */
package com.fennotro.settings;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpCountdownTimer extends CountDownTimer {
    public final VerifyEmailOTP otp;

    public OtpCountdownTimer(VerifyEmailOTP otp, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.otp = otp;
    }

    @Override
    public final void onTick(long l) {
        VerifyEmailOTP verifyEmailOTP = this.otp;
        // Integer division drops the fraction, so 45,800 ms remaining shows "45".
        long remainingSeconds = l / (long)1000;
        verifyEmailOTP.countText.setText(String.valueOf(remainingSeconds));
    }

    @Override
    public final void onFinish() {
        VerifyEmailOTP verifyEmailOTP = this.otp;
        long timerMillis = this.otp.timeoutMillis.longValue();
        long timerInSeconds = timerMillis / (long)1000;
        verifyEmailOTP.countText.setText(String.valueOf(timerInSeconds));
        verifyEmailOTP.countText.setText("60");
        VerifyEmailOTP.TimerStatus status = VerifyEmailOTP.TimerStatus.STARTED;
        this.otp.resendLayout.setVisibility(View.GONE);
        this.otp.resendText.setVisibility(View.VISIBLE);
    }
}
