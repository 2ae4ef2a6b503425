/*
 * Confirms a phone number with a one-time code during user registration, using Firebase phone
 * authentication. onCreate starts verification for the Mobile extra, prefixed with +91, when the
 * Name, Email and Mobile extras are all present and the number is non-empty. It also binds the
 * in-app keyboard to the OtpView's input connection. A successful keyboard submit calls verifyOtp,
 * which builds a credential from verificationId and the typed code and signs in through
 * FirebaseAuth. verifyInProgress survives activity recreation through the saved instance state.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import dispatch.OtpCompleteAction;
import handlers.OtpCompletionHandler;
import app.keyboard.SubmitListener;
import listeners.OtpTouchHandler;
import app.submit.FormUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.concurrent.TimeUnit;

public class UserRegVerifyOTP extends androidx.appcompat.app.AppCompatActivity implements SubmitListener {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public String mobileNumber;
    public LinearLayout resendLayout;
    /**
     * Token handed back to Firebase on resend; as a field it is null until something assigns it.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public TextView resendText, countText;
    public String verificationId;
    public FirebaseAuth firebaseAuth;
    /**
     * Divided by 1000 to give the 60-second timeout passed to verifyPhoneNumber on both the first
     * request and resends.
     */
    public final Long resendTimeoutMillis = 60000L;
    public PhoneVerificationCallbacks phoneCallbacks;

    public enum TimerStatus {STARTED, STOPPED}

    public static final int DEFAULT_MODE = MODE_PRIVATE;
    /**
     * Becomes true once verifyPhoneNumber returns without throwing; it is saved and restored under
     * KEY_VERIFY_IN_PROGRESS.
     */
    public boolean verifyInProgress;

    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";

    public UserRegVerifyOTP() {
        verifyInProgress = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg_verify_otp);

        // Restored here and again by the framework after onStart; only one boolean is read, so
        // both reads give the same value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);
        firebaseAuth = FirebaseAuth.getInstance();
        phoneCallbacks = new PhoneVerificationCallbacks(UserRegVerifyOTP.this);

        Intent intent = getIntent();
        if (intent.hasExtra("Name") && intent.hasExtra("Email") && intent.hasExtra("Mobile")) {
            String name = intent.getStringExtra("Name");
            String email = intent.getStringExtra("Email");
            mobileNumber = intent.getStringExtra("Mobile");

            // The try block guards only the emptiness check; an empty number shows a toast and
            // starts no verification.
            boolean mobileNumberValidation = false;
            try {
                if (!TextUtils.isEmpty(mobileNumber)) {
                    mobileNumberValidation = true;
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mobileNumberValidation) {
                startPhoneNumberVerification(mobileNumber);
            }
        }

        FormUtils.applyClickEffect(resendText);

        otpView.setOnTouchListener(new OtpTouchHandler(this, 4));

        // Keys pressed on the in-app keyboard are written through the OtpView's own input
        // connection, so typed digits land in the OTP field.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);

        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new OtpCompletionHandler(this, 28));
    }

    public void onResendCodeClick(View view) {
        resendVerificationCode(mobileNumber, resendToken);
    }

    // The number is sent with the +91 country prefix
    private void startPhoneNumberVerification(String phoneNumber) {
        try {
            // verifyInProgress is set only if the call does not throw; otherwise the exception is
            // printed and the flag keeps its value.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, resendTimeoutMillis / 1000, TimeUnit.SECONDS, UserRegVerifyOTP.this, phoneCallbacks);
            verifyInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // Same call as the first request, plus the force-resending token held in resendToken.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, resendTimeoutMillis / 1000, TimeUnit.SECONDS, UserRegVerifyOTP.this, phoneCallbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a true submit starts verification; false is ignored.
     */
    @Override
    public final void onSubmit(Boolean success) {
        if (success) {
            verifyOtp();
        }
    }

    public final void verifyOtp() {
        boolean valid = true;

        // The trimmed code must be exactly six characters; for example, 12345 shows a toast and
        // puts focus back on the OTP view.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (valid) {
            String verificationId = this.verificationId;
            String otp = otpView.getText().toString().trim();
            verifyPhoneNumberWithCode(verificationId, otp);
        }
    }

    private void verifyPhoneNumberWithCode(String verificationId, String code) {
        try {
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
            signInWithPhoneAuthCredential(credential);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        try {
            // The listener is registered with this activity, so the Firebase Task API removes it
            // when the activity stops; OtpCompleteAction handles the sign-in result.
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OtpCompleteAction(this, 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        verifyInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    /**
     * Writes verifyInProgress under the same key that onRestoreInstanceState reads.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress);
    }
}
