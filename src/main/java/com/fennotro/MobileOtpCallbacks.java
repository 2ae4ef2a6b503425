/*
 * Receives Firebase phone-verification events for CustomerVerifyMobileOTP and writes each outcome
 * back into that activity's fields and views. When a code is sent, it stores the verification id
 * and resend token, resets the counter to 60, hides the resend text, shows the resend layout and
 * starts a MobileOtpCountdownTimer for the activity's timeout. Automatic verification signs in
 * with the credential it receives. Failures clear the in-progress flag and show a toast for
 * invalid numbers or rate limiting.
 */
package com.fennotro;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.q0_2;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public final class MobileOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    public final CustomerVerifyMobileOTP activity;

    public MobileOtpCallbacks(CustomerVerifyMobileOTP activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken token) {
        // Kept on the activity for use outside these callbacks; each later onCodeSent overwrites
        // both.
        activity.verificationId = s;
        activity.resendToken = token;

        activity.countView.setText("60");
        activity.resendTextView.setVisibility(View.GONE);
        CustomerVerifyMobileOTP.TimerStatus timerStatus = CustomerVerifyMobileOTP.TimerStatus.STARTED;
        activity.resendLayout.setVisibility(View.VISIBLE);
        new MobileOtpCountdownTimer(activity, activity.timeoutMillis).start();
    }

    @Override
    public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
        activity.verifyInProgress = false;
        try {
            // The completion listener is registered with the activity as its scope, so it is
            // removed when the activity stops. An exception thrown while starting the sign-in is
            // only printed.
            activity.firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(activity, new q0_2(activity, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerificationFailed(@NonNull FirebaseException e) {
        activity.verifyInProgress = false;
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            // Any other failure type only clears the flag and shows nothing.
            AppUtils.showToast(activity, activity.getResources().getString(R.string.cannot_send_otp));
        }
    }
}
