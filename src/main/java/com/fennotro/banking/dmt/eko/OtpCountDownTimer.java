/*
 * Drives the resend countdown on an EkoVerifyOTP screen. It ticks once per second and writes the
 * whole seconds left into the counter view, and when time runs out it resets the counter and swaps
 * the counter layout for the resend link.
 */
package com.fennotro.banking.dmt.eko;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpCountDownTimer extends CountDownTimer {

    public final EkoVerifyOTP otpActivity;

    public OtpCountDownTimer(EkoVerifyOTP otpActivity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.otpActivity = otpActivity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows 59.
        otpActivity.counterView.setText(String.valueOf(millisUntilFinished / 1000L));
    }

    @Override
    public final void onFinish() {
        otpActivity.counterView.setText(String.valueOf(otpActivity.timeoutMillis / 1000L));
        EkoVerifyOTP.TimerStatus status = EkoVerifyOTP.TimerStatus.STARTED;
        otpActivity.resendLayout.setVisibility(View.GONE);
        otpActivity.resendCodeView.setVisibility(View.VISIBLE);
    }
}
