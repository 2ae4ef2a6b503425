/*
 * Receives Firebase phone-verification events and drives the OTP screen kept in
 * VerifyFirebaseMobileOTP. onCodeSent stores the verification id and resend token on the activity,
 * swaps the resend text for the countdown layout and starts an OtpCountDownTimer for
 * activity.timeoutMillis. onVerificationCompleted signs in with the received credential and passes
 * the result to a MultiCallbackHandler, while onVerificationFailed shows a toast for two known
 * error kinds. Both of those clear activity.verifyInProgress.
 */
package com.fennotro.settings;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.rechargedrive.R;

public final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyFirebaseMobileOTP activity;

    public PhoneVerificationCallbacks(@NonNull VerifyFirebaseMobileOTP activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCodeSent(@NonNull final String verificationId, @NonNull final PhoneAuthProvider.ForceResendingToken token) {
        final VerifyFirebaseMobileOTP activity = this.activity;
        activity.verificationId = verificationId;
        activity.resendToken = token;

        activity.countText.setText("60");
        activity.resendText.setVisibility(View.GONE);
        VerifyFirebaseMobileOTP.TimerStatus status = VerifyFirebaseMobileOTP.TimerStatus.STARTED;
        // A fresh timer is created on every onCodeSent and no reference to it is kept, so it
        // cannot be cancelled from this class.
        activity.resendLayout.setVisibility(View.VISIBLE);

        // Start the resend timer
        new OtpCountDownTimer(activity, activity.timeoutMillis).start();
    }

    @Override
    public final void onVerificationCompleted(@NonNull final PhoneAuthCredential credential) {
        this.activity.verifyInProgress = false;
        try {
            // The listener is registered with the activity, so Play Services removes it when the
            // activity stops; the handler is built with the activity and code 16.
            final Task<AuthResult> task = this.activity.auth.signInWithCredential(credential);
            final VerifyFirebaseMobileOTP activity = this.activity;
            final int requestCode = 16;
            final MultiCallbackHandler callback = new MultiCallbackHandler(activity, requestCode);
            task.addOnCompleteListener(activity, callback);
        } catch (final Exception e) {
            // Any exception thrown while starting sign-in is only logged, leaving the screen as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public final void onVerificationFailed(@NonNull final FirebaseException exception) {
        final VerifyFirebaseMobileOTP activity = this.activity;
        activity.verifyInProgress = false;

        // Only invalid-credential and too-many-requests failures produce a toast; any other
        // FirebaseException just clears verifyInProgress with no message.
        if (exception instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
        } else if (exception instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.cannot_send_otp));
        }

    }
}
