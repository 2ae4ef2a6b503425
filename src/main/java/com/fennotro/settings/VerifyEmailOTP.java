/*
 * Runs the email OTP step before member registration. The expected code, mobile number and email
 * arrive as intent extras, and the typed code is compared locally with the expected one. On a
 * match, MemberRegistration opens with the number and email, and this screen closes. Both the
 * in-app keyboard's submit and completing the code lead to submitOtp. A resend posts the encrypted
 * email, and onStatus handles the reply by either showing an error or adopting a new expected code
 * and restarting the countdown.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.mukesh.OtpView;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;
import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;
import app.submit.FormUtils;

import java.util.HashMap;

public class VerifyEmailOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    public static final int INITIAL_STATE;

    public InAppKeyboard keyboard;
    public OtpView otpView;

    public LinearLayout resendLayout;
    public TextView resendText;

    public TextView countText;

    public String mobileNumber = "";
    /**
     * This is the expected code. If the extras were incomplete it stays empty, and since input
     * must be six characters, no entry can ever match it.
     */
    public String otp = "";
    public String emailId = "";

    /**
     * Sixty seconds, matching the 60 put in countText before the timer starts.
     */
    public final Long timeoutMillis = 60000L;

    static {
        INITIAL_STATE = 0;
    }

    public enum TimerStatus { STARTED, STOPPED }

    public VerifyEmailOTP() {
    }

    public final void submitOtp() {
        Boolean isValid = true;
        // trim removes only outer spaces, so " 123456 " passes, while "12345" or "1234567" is
        // rejected with a toast.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (isValid) {
            if (otpView.getText().toString().trim().equals(otp)) {
                Intent intent = new Intent(VerifyEmailOTP.this, MemberRegistration.class);
                intent.putExtra("MobileNumber", mobileNumber);
                intent.putExtra("EmailID", emailId);
                startActivity(intent);
                finish();
            } else {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();
        // All three extras must be present. If any one is missing, none is read and the defaults
        // stay empty.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
        }

        countText.setText("60");
        startTimer();

        FormUtils.applyClickEffect(resendText);

        otpView.setOnTouchListener(new OtpTouchListener(this, 20));

        // Giving the OtpView's InputConnection to the in-app keyboard lets the keyboard's key
        // presses edit the code field.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // Completing the code goes through ActionCallback kind 2, whose onOtpCompleted calls
        // submitOtp, so completion and keyboard submit run the same check.
        otpView.setOtpCompletionListener(otp -> new ActionCallback(this, 2).onOtpCompleted());
    }

    public final void startTimer() {
        // resendText is hidden and resendLayout shown while the countdown runs.
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);

        OtpCountdownTimer timer = new OtpCountdownTimer(VerifyEmailOTP.this, timeoutMillis);
        CountDownTimer countDownTimer = timer.start();
        countDownTimer.start();
    }

    @Override
    public final void onStatus(String status, boolean isValid) {
        // Only calls with isValid false are acted on. Statuses 0 to 3 are shown as error toasts,
        // and any other string is taken as the newly sent code.
        if (!isValid) {
            if (status.equals("0")) {
                AppUtils.showToast(this, getResources().getString(R.string.regenerate_otp));
            } else if (status.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_email_id));
            } else if (status.equals("2")) {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_email_id));
            } else if (status.equals("3")) {
                AppUtils.showToast(this, getResources().getString(R.string.company_email_id_not_found));
            } else {
                this.otp = status;
                startTimer();
            }
        }
    }

    public void onResendCodeClick(View view) {
        HashMap<String, String> data = new HashMap<>();
        data.put("email", AppUtils.encrypt(emailId));
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.SEND_EMAIL_OTP, data, this, true);
        task.b();
    }

    @Override
    public final void onSubmit(Boolean valid) {
        if (valid) {
            submitOtp();
        }
    }
}
