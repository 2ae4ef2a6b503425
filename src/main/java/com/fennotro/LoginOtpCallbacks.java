/*
 * Receives Firebase Auth phone-verification events for the VerifyLoginOTP screen and writes their
 * results back onto that activity's public fields and views. When a code is sent, it stores the
 * verification id and resend token and starts a LoginOtpTimer countdown. On automatic verification
 * it signs in with the credential and passes the outcome to a CallbackDispatcher; on failure it
 * shows a toast for two known error types.
 */
package com.fennotro;

import android.view.View;

import app.dispatch.CallbackDispatcher;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public final class LoginOtpCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    /**
     * The activity whose fields every callback reads and writes; set once in the constructor.
     */
    public final VerifyLoginOTP otp;
    @Override
    public final void onCodeSent(String verifyId, PhoneAuthProvider.ForceResendingToken token) {
        // Stored on the activity for its later steps; each new onCodeSent overwrites the previous
        // id and token.
        this.otp.verificationId = verifyId;
        this.otp.resendToken = token;
        this.otp.countdownText.setText("60");
        this.otp.resendText.setVisibility(View.GONE);
        VerifyLoginOTP.TimerStatus status = VerifyLoginOTP.TimerStatus.STARTED;
        this.otp.resendLayout.setVisibility(View.VISIBLE);
        // The real duration comes from countdownMillis, not the "60" set above, so the label and
        // the timer agree only when that field is 60000.
        new LoginOtpTimer(this.otp, this.otp.countdownMillis).start();
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        this.otp.verifyInProgress = false;
        try {
            // Passing the activity to addOnCompleteListener ties the listener to its lifecycle, so
            // the listener is removed when the activity stops.
            this.otp.auth.signInWithCredential(credential).addOnCompleteListener(this.otp, new CallbackDispatcher(this.otp,7));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException exceptions) {
        this.otp.verifyInProgress = false;
        // Only these two exception types produce a message; any other FirebaseException just
        // clears the in-progress flag without feedback.
        if (exceptions instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(this.otp, this.otp.getResources().getString(R.string.invalid_mobile_number));
        } else if (exceptions instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(this.otp, this.otp.getResources().getString(R.string.cannot_send_otp));
        }
    }

    public LoginOtpCallbacks(VerifyLoginOTP otp) {
        super();
        this.otp = otp;
    }
}
