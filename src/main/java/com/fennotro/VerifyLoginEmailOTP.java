/*
 * Verifies a login with a one-time code sent by email. onCreate reads the mobile number, password
 * and email from the Intent and posts the encrypted email to the loginEmailOtp endpoint. The reply
 * reaches onStatus, which either shows an error toast or stores the reply as the expected code and
 * starts the resend countdown. The code is typed through the in-app keyboard into otpView.
 * Completing the code or pressing submit calls verifyOtp, which compares it locally and, on a
 * match, saves the credentials and fetches the FCM token.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.submit.FormUtils;
import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;
import app.work.ApiResponseHandler;

import com.mukesh.OtpView;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

public class VerifyLoginEmailOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    // UI References...
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendText, countdownText;
    public InAppKeyboard keyboard;
    /**
     * expectedOtp starts empty and is replaced by the server reply in onStatus. Because verifyOtp
     * demands exactly 6 characters, no entry can match before a code arrives. email stays null
     * unless the Intent carried all three extras.
     */
    public String expectedOtp = "", mobileNumber = "", password = "", email;
    public static final int NONE = 0;

    // Resend timer...
    public final Long countdownMillis = 60000L;

    public enum TimerStatus {
        STARTED, STOPPED;
    }

    public VerifyLoginEmailOTP() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countdownText = findViewById(R.id.count);

        Intent intent = getIntent();
        // Only when all three extras are present is the first code requested; otherwise the fields
        // keep their defaults.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("Password") && intent.hasExtra("Email")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            password = intent.getStringExtra("Password");
            email = intent.getStringExtra("Email");

            countdownText.setText(countdownMillis / 1000+"");
            sendEmailOtp();
        }

        FormUtils.setup(resendText);

        otpView.setOnTouchListener(new OtpTouchListener(this, 5));

        // The in-app keyboard writes digits straight into otpView through an input connection
        // created from it, and its submit key reaches onSubmit.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // Fires once the last digit is entered, so verification does not wait for the submit key.
        otpView.setOtpCompletionListener(otp -> {
            verifyOtp();
        });
    }

    /**
     * The email is passed through AppUtils.encrypt before posting, and the reply is handled in
     * onStatus. Resend calls this same method.
     */
    public final void sendEmailOtp() {
        HashMap postData = new HashMap<>();
        postData.put("email", AppUtils.encrypt(email));

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.loginEmailOtp, postData, this, Boolean.TRUE);
        task.b();
    }

    public void onResendCodeClick(View view) {
        sendEmailOtp();
    }

    public final void verifyOtp() {
        Boolean cancel = false;
        View focusView = null;

        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            focusView = otpView;
        }

        // focusView is always set whenever cancel is true, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // A match saves the mobile number and password through AppUtils and then fetches the
            // FCM token. A mismatch marks otpView with an error and keeps the user on this screen.
            if (otpView.getText().toString().trim().equals(expectedOtp)) {
                AppUtils.saveLoginCredentials(VerifyLoginEmailOTP.this, mobileNumber, password);
                new ApiResponseHandler(Boolean.TRUE, Boolean.FALSE).fetchFcmToken(VerifyLoginEmailOTP.this, this);
            } else {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            }
        }
    }

    @Override
    public final void onSubmit(Boolean isConfirmed) {
        if (isConfirmed) {
            verifyOtp();
        }
    }

    @Override
    public final void onStatus(String message, boolean status) {
        if (!status) {
            if (message.equals("0")) {
                AppUtils.showToast(this, getResources().getString(R.string.regenerate_otp));
            } else if (message.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_email_id));
            } else if (message.equals("2")) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_email_id));
            } else if (message.equals("3")) {
                AppUtils.showToast(this, getResources().getString(R.string.company_email_id_not_found));
            } else {
                expectedOtp = message;

                resendText.setVisibility(View.GONE);

                // Start or restart timer
                resendLayout.setVisibility(View.VISIBLE);
                new OtpCountDownTimer(this, countdownMillis).start();
            }
        }
    }
}
