/*
 * Confirms a registration email by comparing a six-character code typed on the in-app keyboard
 * against the OTP passed in the launching Intent, then forwards the mobile number, email and refer
 * code to Registration. onCreate reads the extras, starts the 60-second resend countdown and
 * connects the OtpView to the InAppKeyboard, so both a filled view and the keyboard's submit key
 * lead to verifyOtp. A resend posts the encrypted email, and onStatus turns the numeric error
 * replies into toasts. Any other reply becomes the new OTP held in the otp field, and the
 * countdown restarts.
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

import com.mukesh.OtpView;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import app.listeners.OtpTouchListener;
import app.keyboard.SubmitListener;
import app.submit.FormUtils;

import java.util.HashMap;

public class CustomerVerifyEmailOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendTextView, countView;

    /**
     * All four default to empty strings and keep that value unless every one of the four extras is
     * present, because onCreate reads them only together.
     */
    public String mobileNumber = "", otp = "", emailId = "", referCode = "";

    public static final int INITIAL_VALUE = 0;

    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    /**
     * Countdown length handed to EmailOtpCountdownTimer; 60000 ms matches the literal 60 that
     * onCreate writes into countView, so the two must change together.
     */
    public final Long timeoutMillis = 60000L;
    /**
     * Hides the resend link and shows the countdown layout before starting the timer; it runs at
     * creation and after every successful resend, and each call creates a new timer instance.
     */
    public void startResendTimer() {
        resendTextView.setVisibility(View.GONE);

        resendLayout.setVisibility(View.VISIBLE);
        new EmailOtpCountdownTimer(this, timeoutMillis).start();
    }

    /**
     * Only the encrypted email is posted; the reply comes back through onStatus because this
     * activity is passed as the StatusCallback.
     */
    public void onResendCodeClick(View view) {
        HashMap<String, String> postData = new HashMap<>();
        postData.put("email", AppUtils.encrypt(emailId));
        new ApiRequestTask(this, this, ApiUrls.resendOtpUrl, postData, this, Boolean.TRUE).b();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendTextView = findViewById(R.id.tvResendOTP);
        countView = findViewById(R.id.count);

        Intent intent = getIntent();
        // The extras are read all or nothing: if any one is missing, none is read, so a partial
        // Intent leaves every field empty rather than half-filled.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OTP") && intent.hasExtra("EmailID") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            otp = intent.getStringExtra("OTP");
            emailId = intent.getStringExtra("EmailID");
            referCode = intent.getStringExtra("ReferCode");
        }

        // Seeds the visible counter with the starting value so the layout shows 60 before the
        // first tick.
        countView.setText(String.valueOf(60));
        startResendTimer();

        FormUtils.applyStyle(resendTextView);

        otpView.setOnTouchListener(new OtpTouchListener(this, 1));

        // The InputConnection built on the OtpView is handed to the custom keyboard, so its keys
        // write straight into the OtpView and its submit key reaches onSubmit.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        // The lambda's otp parameter shadows the field and is not used; verifyOtp rereads the text
        // from the view.
        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    @Override
    public void onStatus(String response, boolean isInternetError) {
        // A network failure produces no toast and leaves the countdown as it was.
        if (!isInternetError) {
            switch (response) {
                case "0":
                    AppUtils.showToast(this, getResources().getString(R.string.regenerate_otp));
                    break;
                case "1":
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_email_id));
                    break;
                case "2":
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_email_id));
                    break;
                case "3":
                    AppUtils.showToast(this, getResources().getString(R.string.company_email_id_not_found));
                    break;
                default:
                    // Any other response is the newly sent OTP
                    otp = response;
                    startResendTimer();
            }
        }
    }

    @Override
    public void onSubmit(Boolean status) {
        // A false status from the keyboard does nothing.
        if (status) verifyOtp();
    }

    public void verifyOtp() {
        Boolean status = true;
        // The length check already covers the empty case; the trimmed text must be exactly six
        // characters, so five or seven digits show the toast and stop here.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            status = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        if (status) {
            // The comparison is against the OTP held locally, which is either the launch extra or
            // the latest value stored by onStatus.
            if (!otpView.getText().toString().trim().equals(otp)) {
                otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            } else {
                Intent intent = new Intent(this, Registration.class);
                intent.putExtra("MobileNumber", mobileNumber);
                intent.putExtra("EmailID", emailId);
                intent.putExtra("ReferCode", referCode);
                startActivity(intent);
                // Finishing removes this screen, so pressing back in Registration does not return
                // to OTP entry.
                finish();
            }
        }
    }
}
