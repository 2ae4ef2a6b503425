/*
 * Counts down the mobile OTP wait on CustomerVerifyMobileOTP, ticking once a second and writing
 * the whole seconds left into the activity's count view. When it ends, it resets the count text
 * and hides the resend layout while showing the resend text view.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class MobileOtpCountdownTimer extends CountDownTimer {

    public final CustomerVerifyMobileOTP activity;

    public MobileOtpCountdownTimer(CustomerVerifyMobileOTP activity, long timeMillis) {
        super(timeMillis, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 42900 ms left shows 42.
        activity.countView.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.countView.setText(String.valueOf(activity.timeoutMillis / 1000));
        activity.countView.setText("60");
        CustomerVerifyMobileOTP.TimerStatus timerStatus = CustomerVerifyMobileOTP.TimerStatus.STARTED;
        activity.resendLayout.setVisibility(View.GONE);
        activity.resendTextView.setVisibility(View.VISIBLE);
    }
}
