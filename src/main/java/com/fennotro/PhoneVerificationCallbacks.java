/*
 * Receives Firebase phone-verification events for a UserRegVerifyOTP screen and writes the results
 * back into that screen's public fields and views. Automatic completion clears the screen's
 * in-progress flag and signs in with the delivered credential. Failure clears the flag and shows a
 * toast only for invalid-credential or too-many-requests errors. A sent code stores the
 * verification id and resend token, shows the resend area and starts a countdown timer.
 */
package com.fennotro;

import android.content.res.Resources;
import android.view.View;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import dispatch.OtpCompleteAction;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {

    /**
     * Shared with the screen: every callback reads and mutates its fields directly, so the screen
     * must outlive pending verification events.
     */
    public final UserRegVerifyOTP otpScreen;

    public PhoneVerificationCallbacks(UserRegVerifyOTP screen) {
        this.otpScreen = screen;
    }

    @Override
    public final void onVerificationCompleted(PhoneAuthCredential credential) {
        otpScreen.verifyInProgress = false;
        try {
            // The listener is registered with the screen as its activity, tying delivery of the
            // sign-in result to that activity's lifecycle.
            otpScreen.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(otpScreen, new OtpCompleteAction(otpScreen, 6));
        } catch (Exception e) {
            // A failure to start sign-in is only printed, leaving verifyInProgress false and no
            // feedback on screen.
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(FirebaseException firebaseException) {
        otpScreen.verifyInProgress = false;
        // Any other FirebaseException subtype falls through silently after the flag is cleared.
        if (firebaseException instanceof FirebaseAuthInvalidCredentialsException) {
            Resources resources = otpScreen.getResources();
            AppUtils.showToast(otpScreen, resources.getString(R.string.invalid_mobile_number));
        } else if (firebaseException instanceof FirebaseTooManyRequestsException) {
            Resources resources2 = otpScreen.getResources();
            AppUtils.showToast(otpScreen, resources2.getString(R.string.cannot_send_otp));
        }
    }

    @Override
    public final void onCodeSent(String verificationCode, PhoneAuthProvider.ForceResendingToken token) {
        // Kept on the screen so the id can later be combined with a typed code, and the token
        // allows a forced resend.
        otpScreen.verificationId = verificationCode;
        otpScreen.resendToken = token;
        otpScreen.countText.setText("60");
        otpScreen.resendText.setVisibility(View.GONE);
        UserRegVerifyOTP.TimerStatus timerStatus = UserRegVerifyOTP.TimerStatus.STARTED;
        otpScreen.resendLayout.setVisibility(View.VISIBLE);
        new OtpCountdownTimer(otpScreen, otpScreen.resendTimeoutMillis).start();
    }
}
