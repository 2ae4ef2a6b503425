/*
 * Drives a one-second countdown on the email OTP screen, writing whole seconds into its
 * countdownText and, on expiry, resetting that text and swapping the resend views.
 */
package com.fennotro;

import android.os.CountDownTimer;
import android.view.View;

public final class OtpCountDownTimer extends CountDownTimer {
   public OtpCountDownTimer(VerifyLoginEmailOTP otpScreen, long millisInFuture) {
      super(millisInFuture, 1000L);
      this.otpScreen = otpScreen;
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      this.otpScreen.countdownText.setText(String.valueOf(millisUntilFinished / 1000L));
   }

   @Override
   public final void onFinish() {
      VerifyLoginEmailOTP otpScreen = this.otpScreen;
      // The next setText overwrites this one at once, so after finishing the text always shows
      // "60".
      otpScreen.countdownText.setText(String.valueOf(otpScreen.countdownMillis / 1000L));
      otpScreen.countdownText.setText("60");
      VerifyLoginEmailOTP.TimerStatus status = VerifyLoginEmailOTP.TimerStatus.STARTED;
      otpScreen.resendLayout.setVisibility(View.GONE);
      otpScreen.resendText.setVisibility(View.VISIBLE);
   }

   public final VerifyLoginEmailOTP otpScreen;
}
