/*
 * Runs the OTP resend countdown for UserRegVerifyOTP, showing remaining whole seconds in countText
 * and revealing resendText when time runs out.
 */
package com.fennotro;

import android.os.CountDownTimer;

public final class OtpCountdownTimer
extends CountDownTimer {
    public final UserRegVerifyOTP activity;

    @Override
    public final void onFinish() {
        this.activity.countText.setText(String.valueOf(this.activity.resendTimeoutMillis.longValue() / (long)1000));
        this.activity.countText.setText("60");
        UserRegVerifyOTP.TimerStatus status = UserRegVerifyOTP.TimerStatus.STARTED;
        // 8 is View.GONE and 0 is View.VISIBLE, so the countdown layout hides as the resend text
        // appears.
        this.activity.resendLayout.setVisibility(8);
        this.activity.resendText.setVisibility(0);
    }

    @Override
    public final void onTick(long l) {
        // Integer division truncates, so 59999 ms displays 59.
        this.activity.countText.setText(String.valueOf(l / (long)1000));
    }

    public OtpCountdownTimer(UserRegVerifyOTP otp, long l) {
        super(l, 1000L);
        this.activity = otp;
    }
}
