/*
 * Handles Firebase phone-verification events for the VerifyOTP activity by writing results into
 * that activity's public fields and views. onCodeSent saves the verification id and resend token
 * and starts an OtpTimer running for resendTimeoutMillis. onVerificationCompleted clears the
 * in-progress flag and signs in, routing the result to a MultiActionListener. onVerificationFailed
 * clears the flag and shows a toast for invalid credentials or rate limiting.
 */
package com.fennotro;

import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public final class OtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyOTP otp;
    @Override
    public final void onCodeSent(String verifyId, PhoneAuthProvider.ForceResendingToken token) {
        // Each sent code replaces the previous id and token on the activity.
        this.otp.verificationId = verifyId;
        this.otp.resendToken = token;
        this.otp.countText.setText("60");
        this.otp.resendText.setVisibility(View.GONE);
        VerifyOTP.TimerStatus status = VerifyOTP.TimerStatus.STARTED;
        this.otp.resendLayout.setVisibility(View.VISIBLE);
        // The label reads "60" but the timer runs for resendTimeoutMillis, so the two agree only
        // when that field is 60000.
        new OtpTimer(this.otp, this.otp.resendTimeoutMillis).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        this.otp.verifyInProgress = false;
        try {
            // Sign-in runs asynchronously: the try guards only the call that starts it, and
            // failures that come later go to the listener.
            this.otp.auth.signInWithCredential(credential).addOnCompleteListener(this.otp, new MultiActionListener(this.otp,0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException exceptions) {
        this.otp.verifyInProgress = false;
        // Other failure types get no toast.
        if (exceptions instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(this.otp, this.otp.getResources().getString(R.string.invalid_mobile_number));
        } else if (exceptions instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(this.otp, this.otp.getResources().getString(R.string.cannot_send_otp));
        }
    }

    public OtpCallbacks(VerifyOTP otp) {
        super();
        this.otp = otp;
    }
}
