/*
 * Verifies a login through Firebase phone authentication. onCreate reads the mobile number and
 * password and, if the number is non-empty, asks PhoneAuthProvider to send an SMS to "+91" plus
 * that number, with LoginOtpCallbacks receiving the outcome. The code typed through the in-app
 * keyboard is combined with verificationId into a PhoneAuthCredential and signed in via
 * FirebaseAuth. ActivityCallbackHandler handles the sign-in result. verifyInProgress survives
 * recreation through the saved-instance bundle.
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

import app.submit.FormUtils;
import handlers.ActivityCallbackHandler;
import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.concurrent.TimeUnit;

public class VerifyLoginOTP extends AppCompatActivity implements SubmitListener {

    // UI References...
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendText, countdownText;
    public InAppKeyboard keyboard;
    public FirebaseAuth auth;
    public LoginOtpCallbacks phoneAuthCallbacks;
    /**
     * verifyOtp reads verificationId and onResendCodeClick reads resendToken; this class itself
     * never assigns either field.
     */
    public String verificationId, mobileNumber = "", password = "";
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public static final int NONE = 0;

    // Resend timer...
    public final Long countdownMillis = 60000L;

    public enum TimerStatus {
        STARTED, STOPPED;
    }

    /**
     * Becomes true only after verifyPhoneNumber returns without throwing. It is saved under
     * "key_verify_in_progress" and read back from that key.
     */
    public boolean verifyInProgress;

    public VerifyLoginOTP() {
        verifyInProgress = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_otp);

        // Restores the flag before the views are set up. Android also calls onRestoreInstanceState
        // after onStart, which reads the same key again.
        if(savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countdownText = findViewById(R.id.count);

        auth = FirebaseAuth.getInstance();
        phoneAuthCallbacks = new LoginOtpCallbacks(this);

        Intent intent = getIntent();
        // Without both extras no SMS is requested, and the mobile number and password stay empty.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("Password")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");

            boolean valid;
            try {
                // The only check is that the number is non-empty; an empty one shows a toast and
                // skips the request.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    valid = true;
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                    valid = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                valid = false;
            }

            if (valid) {
                try {
                    // The number is prefixed with "+91" and given a 60-second timeout. A throw
                    // here is only logged and leaves verifyInProgress false.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, phoneAuthCallbacks);
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        FormUtils.setup(resendText);

        otpView.setOnTouchListener(new OtpTouchListener(this, 6));

        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> {
            verifyOtp();
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    public void onResendCodeClick(View view) {
        try {
            // Repeats the original request with the same prefix and timeout, adding resendToken.
            // Failures are only logged.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, phoneAuthCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyOtp() {
        Boolean cancel = false;
        View focusView = null;

        // Exactly six trimmed characters are required before a credential is built.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            focusView = otpView;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            String code = otpView.getText().toString().trim();
            try {
                // Exceptions from building the credential, for example when verificationId is
                // still null, or from starting sign-in are only logged, and the user sees nothing.
                // The completion listener is registered with this activity, so the Tasks API ties
                // it to the activity's lifecycle.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                try {
                    auth.signInWithCredential(credential).addOnCompleteListener(this, new ActivityCallbackHandler(this, 7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSubmit(Boolean isConfirmed) {
        if (isConfirmed) {
            verifyOtp();
        }
    }
}
