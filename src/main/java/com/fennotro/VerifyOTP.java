/*
 * Runs Firebase phone-number sign-in. onCreate reads MobileNumber from the intent and, if it is
 * not empty, starts verification with a +91 prefix and a 60-second timeout, sending results to
 * OtpCallbacks. The code is typed through an in-app keyboard bound to the OtpView's input
 * connection. When the OtpView reports completion, or the keyboard submits true, verifyOtp builds
 * a credential from verificationId and the code and signs in, and SignInCompleteListener handles
 * the result. verifyInProgress survives recreation through the saved state bundle.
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

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;
import app.submit.FormUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.concurrent.TimeUnit;

public class VerifyOTP extends AppCompatActivity implements SubmitListener {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public TextView resendText;
    public LinearLayout resendLayout;
    public TextView countText;

    /**
     * Stays empty unless the intent carries MobileNumber. The resend path reuses it.
     */
    public String mobileNumber = "";

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    // Firebase
    public FirebaseAuth auth;
    public String verificationId;
    public OtpCallbacks verificationCallbacks;
    public PhoneAuthProvider.ForceResendingToken resendToken;

    // Resend OTP Timer
    public final Long resendTimeoutMillis = 60000L;
    public static final int defaultCode = 0;

    // States
    public boolean verifyInProgress = false;

    public VerifyOTP() {
        verifyInProgress = false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_verify_otp);

        // Restoring here puts verifyInProgress back before the steps below run. The framework also
        // calls onRestoreInstanceState again after onStart.
        if (bundle != null) {
            onRestoreInstanceState(bundle);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpCallbacks(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            // An empty number shows a toast and sends nothing. No other format check is made here.
            if (isValidPhoneNumber()) {
                sendVerificationCode(mobileNumber);
            }
        }

        FormUtils.setupClickable(resendText);

        otpView.setOnTouchListener(new OtpTouchListener(this, 7));

        // The keyboard writes through the OtpView's own InputConnection, so its keys edit the OTP
        // field.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> {
            verifyOtp();
        });
    }

    private void sendVerificationCode(String mobile) {
        try {
            // 60 seconds is the verification timeout. verifyInProgress becomes true only if the
            // call returns without throwing.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobile, 60L, TimeUnit.SECONDS, this, verificationCallbacks);
            verifyInProgress = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidPhoneNumber() {
        boolean valid;
        try {
            if (TextUtils.isEmpty(mobileNumber)) {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                valid = false;
            } else {
                valid = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            valid = false;
        }
        return valid;
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token) {
        try {
            // Same request as the first send plus the resend token. Unlike sendVerificationCode,
            // it leaves verifyInProgress unchanged.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResendCodeClick(View view) {
        resendVerificationCode(mobileNumber, resendToken);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current state
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore the current state
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    public final void verifyOtp() {
        // Check if the input is valid
        Boolean valid;
        // After trimming, exactly six characters are required. For example, "12345" shows a toast
        // and returns focus to the OTP view.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            valid = Boolean.TRUE;
        }

        // If the input is valid, proceed to verify the OTP
        if (valid) {
            String verificationId = this.verificationId;
            String otp = otpView.getText().toString().trim();

            try {
                // Building the credential and signing in each have their own catch, so a failure
                // in either is only logged and the screen stays as it is.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                try {
                    auth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new SignInCompleteListener(this, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSubmit(Boolean otp) {
        // Only a true flag from the keyboard submits.
        if(otp) verifyOtp();
    }
}
