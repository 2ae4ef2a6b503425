/*
 * Counts down the OTP resend window for VerifyFirebaseMobileOTP, writing the remaining whole
 * seconds into countText once per second. When the countdown ends it resets countText to "60",
 * hides resendLayout and shows resendText.
 */
package com.fennotro.settings;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpCountDownTimer extends CountDownTimer {
    public final VerifyFirebaseMobileOTP activity;

    public OtpCountDownTimer(VerifyFirebaseMobileOTP activity, long timeoutMillis) {
        super(timeoutMillis, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        final VerifyFirebaseMobileOTP activity = this.activity;
        activity.countText.setText(String.valueOf(activity.timeoutMillis / 1000));
        activity.countText.setText("60");
        VerifyFirebaseMobileOTP.TimerStatus status = VerifyFirebaseMobileOTP.TimerStatus.STARTED;

        activity.resendLayout.setVisibility(View.GONE);
        activity.resendText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onTick(long milliSeconds) {
        // Integer division truncates, so 59400 ms left shows 59.
        activity.countText.setText(String.valueOf(milliSeconds / 1000));
    }
}
