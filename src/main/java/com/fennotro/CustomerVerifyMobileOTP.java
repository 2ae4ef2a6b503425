/*
 * Verifies a mobile number through Firebase phone authentication and then opens
 * MobileNumberVerified with the number and refer code. onCreate requests an SMS code for the
 * number from the Intent, prefixed with "+91", and routes the outcomes to a single
 * MobileOtpCallbacks instance. verifyOtp and onResendCodeClick read the public fields
 * verificationId and resendToken, which nothing in this class assigns, so they must be filled
 * before those methods run. verifyOtp builds a PhoneAuthCredential from the verification ID and
 * the typed code and signs in with FirebaseAuth. verifyInProgress survives activity recreation
 * through the saved instance state.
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

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import app.keyboard.SubmitListener;
import app.submit.FormUtils;

import app.listeners.OtpTouchListener;

import java.util.concurrent.TimeUnit;

public class CustomerVerifyMobileOTP extends AppCompatActivity implements SubmitListener {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendTextView, countView;

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    public final Long timeoutMillis = 60000L;

    public FirebaseAuth firebaseAuth;
    public String mobileNumber = "";
    public String referCode = "";
    /**
     * Created once in onCreate and used for both the first request and every resend, so all
     * verification results reach the same handler.
     */
    public MobileOtpCallbacks verificationCallbacks;
    /**
     * Passed to verifyPhoneNumber on resend; this class never assigns it, so it stays null unless
     * it is set from outside.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * Becomes the first argument of getCredential in verifyOtp; it is null until something outside
     * this class assigns it.
     */
    public String verificationId;
    /**
     * Set true once the first verification request has been issued, and kept across recreation
     * under the key key_verify_in_progress.
     */
    public boolean verifyInProgress = false;

    public void onResendCodeClick(View view) {
        try {
            // Repeats the request with the stored resend token and the same 60-second timeout; any
            // exception is only printed, so the user sees no message.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean returns false when the key is absent.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_mobile_otp);

        // When there is saved state, the framework also calls onRestoreInstanceState itself later
        // in the lifecycle, so the flag is restored twice with the same value.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendTextView = findViewById(R.id.tvResendOTP);
        countView = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();
        // Must exist before the verifyPhoneNumber call below, which takes these callbacks.
        verificationCallbacks = new MobileOtpCallbacks(this);

        Intent intent = getIntent();
        // Without both extras no code is requested at all, yet the screen still appears with the
        // keyboard connected.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");

            boolean status;
            try {
                // Only emptiness is checked, so any non-empty string is sent as it is, with "+91"
                // in front of it.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    status = true;
                } else {
                    status = false;
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
            if (status) {
                try {
                    // The 60-second timeout is how long Firebase waits to retrieve the SMS code
                    // automatically; unlike the resend call, this overload passes no resend token.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks);
                    // Set only when verifyPhoneNumber returns without throwing.
                    verifyInProgress = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        FormUtils.applyStyle(resendTextView);

        otpView.setOnTouchListener(new OtpTouchListener(this, 2));

        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    @Override
    public void onSubmit(Boolean status) {
        if (status) verifyOtp();
    }

    public void verifyOtp() {
        Boolean status = true;
        // The trimmed input must be exactly six characters; any other length shows a toast and no
        // credential is built.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            status = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        if (status) {
            String code = verificationId;
            String input = otpView.getText().toString().trim();

            try {
                // An exception while building the credential is caught by the outer handler and
                // only printed, so the user gets no message.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(code, input);

                try {
                    // Sign-in finishes asynchronously; because the listener is bound to this
                    // activity, Firebase removes it when the activity stops, so no result is
                    // delivered after that.
                    firebaseAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, task -> {
                                if (task.isSuccessful()) {

                                    Intent intent = new Intent(CustomerVerifyMobileOTP.this, MobileNumberVerified.class);
                                    intent.putExtra("MobileNumber", mobileNumber);
                                    intent.putExtra("ReferCode", referCode);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Every failed sign-in gets the same invalid-OTP toast, and
                                    // the typed code stays in the view.
                                    AppUtils.showToast(CustomerVerifyMobileOTP.this, getResources().getString(R.string.please_enter_valid_otp));
                                    otpView.requestFocus();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
