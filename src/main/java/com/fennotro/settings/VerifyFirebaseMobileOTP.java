/*
 * Verifies a mobile number through Firebase phone authentication. onCreate prefixes +91 to the
 * MobileNumber extra and asks PhoneAuthProvider to send a code, with PhoneVerificationCallbacks
 * receiving the outcome. The user types the code on the in-app keyboard. verifyOtp then combines
 * it with verificationId into a credential and signs in, handing the result to a
 * MultiCallbackHandler. verifyInProgress survives recreation through the saved state bundle, and a
 * resend repeats the request with resendToken.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;
import handlers.CompletionListener;
import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;
import app.submit.FormUtils;

import java.util.concurrent.TimeUnit;

public class VerifyFirebaseMobileOTP extends AppCompatActivity implements SubmitListener {

    public static final int INITIAL_STATE;

    public InAppKeyboard keyboard;
    public OtpView otpView;

    public LinearLayout resendLayout;
    public TextView resendText;

    public TextView countText;

    public FirebaseAuth auth;

    /**
     * resendToken and verificationId are read as they stand at the moment of a resend or submit.
     * callbacks is created in onCreate with this activity.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public PhoneVerificationCallbacks callbacks;
    public String verificationId;

    /**
     * Becomes true only after verifyPhoneNumber returns without throwing. It is saved and restored
     * under key_verify_in_progress.
     */
    public boolean verifyInProgress = false;

    public String mobileNumber = "";

    public final Long timeoutMillis = 60 * 1000L;

    static {
        INITIAL_STATE = 0;
    }

    public enum TimerStatus { STARTED, STOPPED }

    public VerifyFirebaseMobileOTP() {
    }

    public final void verifyOtp() {
        Boolean isValid = true;
        // This is the same six-character check as on the email screen: empty or wrong-length input
        // gets a toast and no sign-in is attempted.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (isValid) {
            try {
                // Any exception while building the credential or starting sign-in is only printed,
                // so the screen stays as it was with no message.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                try {
                    // The activity-scoped listener is removed when the activity stops, so a result
                    // arriving after that does not reach it.
                    auth.signInWithCredential(credential).addOnCompleteListener(VerifyFirebaseMobileOTP.this, new MultiCallbackHandler(this, 16));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_firebase_mobile_otp);

        if (savedInstanceState != null) {
            // The framework also calls onRestoreInstanceState after onStart, so the flag is read
            // twice with the same value.
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        callbacks = new PhoneVerificationCallbacks(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            Boolean isValid = true;
            try {
                // An empty number shows a toast and no code is requested. A missing extra skips
                // the request without any message.
                if (TextUtils.isEmpty(mobileNumber)) {
                    isValid = false;
                    AppUtils.showToast(VerifyFirebaseMobileOTP.this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                isValid = false;
                e.printStackTrace();
            }

            if (isValid) {
                try {
                    String countryCode = "+91";
                    // For a ten-digit number such as 9000000000, this gives +919000000000. The
                    // 60-second timeout matches timeoutMillis.
                    String phoneNo = countryCode + mobileNumber;
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNo, 60L, TimeUnit.SECONDS, this, callbacks);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        FormUtils.applyClickEffect(resendText);

        otpView.setOnTouchListener(new OtpTouchListener(this, 21));

        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        // The keyboard's submit reaches verifyOtp through onSubmit when valid is true.
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new CompletionListener(this, 8));
    }

    @Override
    public final void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        verifyInProgress = inState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onSubmit(Boolean valid) {
        if (valid) {
            verifyOtp();
        }
    }

    public void onResendCodeClick(View view) {
        try {
            String countryCode = "+91";
            String phoneNo = countryCode + mobileNumber;
            // Passing resendToken asks Firebase to resend a code for the same number instead of
            // starting a fresh verification.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNo, 60L, TimeUnit.SECONDS, this, callbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
