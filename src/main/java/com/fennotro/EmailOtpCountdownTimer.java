/*
 * Counts down the email OTP wait on CustomerVerifyEmailOTP, ticking once a second and writing the
 * whole seconds left into the activity's count view. When it ends, it resets the count text and
 * hides the resend layout while showing the resend text view.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class EmailOtpCountdownTimer extends CountDownTimer {

    public final CustomerVerifyEmailOTP activity;

    public EmailOtpCountdownTimer(CustomerVerifyEmailOTP activity, long timeMillis) {
        super(timeMillis, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left shows 59.
        activity.countView.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.countView.setText(String.valueOf(activity.timeoutMillis / 1000));
        activity.countView.setText("60");
        CustomerVerifyEmailOTP.TimerStatus timerStatus = CustomerVerifyEmailOTP.TimerStatus.STARTED;
        activity.resendLayout.setVisibility(View.GONE);
        activity.resendTextView.setVisibility(View.VISIBLE);
    }
}
