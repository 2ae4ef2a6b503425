/*
 * Verifies a mobile number's OTP and lets the user ask for a new one once a countdown ends.
 * onCreate takes the number and the OTP reference from the launching intent, connects the in-app
 * keyboard to the OTP field and starts a 60-second OtpCountDownTimer. Keyboard submit sends the
 * OTP and the resend link sends the number. Each of them sets requestType first so that onStatus
 * knows which reply it is parsing.
 */
package com.fennotro.banking.dmt.eko;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.submit.FormUtils;
import app.listeners.OtpTouchListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

import app.keyboard.SubmitListener;
import org.json.JSONException;
import org.json.JSONObject;

public class EkoVerifyOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    public EditText otpView;
    public InAppKeyboard keyboard;
    public TextView resendCodeView;
    public LinearLayout resendLayout;
    public TextView counterView;
    public enum TimerStatus {
        STARTED,
        STOPPED
    }

    public String mobileNumber;
    public String otpRefId = "";
    public Boolean isMobileVerification = false;

    /**
     * OtpCountDownTimer divides this by 1000 to reset the counter to 60 when it finishes, so it
     * has to agree with the "60" written in startResendTimer.
     */
    public final Long timeoutMillis = 60000L;

    /**
     * Holds the kind of the last request sent, which onStatus compares against verifyRequest and
     * resendRequest; a reply that arrives while it is still 0 is ignored.
     */
    public Integer requestType = 0;
    public final Integer verifyRequest = 1;
    public final Integer resendRequest = 2;

    public final void startResendTimer() {
        resendCodeView.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        counterView.setText("60");

        OtpCountDownTimer otpCountDownTimer = new OtpCountDownTimer(this, timeoutMillis);
        otpCountDownTimer.start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_verify_otp);

        otpView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        resendCodeView = findViewById(R.id.tvResendCode);
        counterView = findViewById(R.id.tvCounter);
        resendLayout = findViewById(R.id.resend_layout);

        otpView.setOnTouchListener(new OtpTouchListener(this, 11));
        // The keyboard gets otpView's input connection so that its keys type into the OTP field,
        // and it gets this activity as submit listener so that its submit key reaches onSubmit.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        Intent intent = getIntent();
        // Both extras must be present or none are read: mobileNumber then stays null and otpRefId
        // stays empty, and isMobileVerification is only looked at inside this check.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("otp_ref_id")){
            mobileNumber = intent.getStringExtra("MobileNumber");
            otpRefId = (intent.getStringExtra("otp_ref_id"));
            if(intent.hasExtra("isMobileVerification")){
                isMobileVerification = intent.getBooleanExtra("isMobileVerification",false);
            }
        }

        startResendTimer();
    }

    @Override
    public final void onSubmit(Boolean isFromInAppKeyboard) {
        // Only submits that come from the in-app keyboard are handled; a submit from any other
        // source does nothing.
        if(isFromInAppKeyboard) {
            Boolean error = false;
            if (FormUtils.isEmpty(otpView, "")) {
                error = true;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
                otpView.requestFocus();
            }

            if (!error) {
                requestType = verifyRequest;
                HashMap<String, String> data = new HashMap<>();
                data.put("mobile_number", AppUtils.encrypt(mobileNumber));
                FormUtils.putField(otpView, data, "otp");
                data.put("ref_no", AppUtils.encrypt(otpRefId));
                new ApiRequestTask(this, this, ApiUrls.EKO_VERIFY_OTP, data, this, true).b();
            }
        }
    }

    public void onResendCodeClick(View v) {
        requestType = resendRequest;
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile_number", AppUtils.encrypt(mobileNumber));
        new ApiRequestTask(this,this,ApiUrls.EKO_RESEND_OTP, data, this, true).b();
    }

    @Override
    public final void onStatus(String result, boolean isException) {
        if(!isException) {
            // For a verify reply, status 2 means success and returns RESULT_OK to the caller,
            // while status 1 only shows the message and leaves the user here to retry. Any other
            // status is ignored, and a malformed reply is only logged.
            if(requestType.compareTo(verifyRequest) == 0) {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("2")) {
                        AppUtils.showToast(this, message);
                        setResult(RESULT_OK, new Intent(this, EkoCustomerRegistration.class));
                        finish();
                    } else if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(requestType.compareTo(resendRequest) == 0) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String status = json.getString("status");
                        String message = json.getString("message");
                        if (status.equals("2")) {
                            AppUtils.showToast(this, message);
                            otpRefId = json.getJSONObject("data").getString("otp_ref_id");
                            startResendTimer();
                        } else if (status.equals("1")){
                            AppUtils.showToast(this, message);
                            setResult(RESULT_OK, isMobileVerification ? new Intent(this, EkoMobileVerification.class) : new Intent(this, EkoCustomerRegistration.class));
                            finish();
                        } else if (status.equals("3")){
                            AppUtils.showToast(this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }
}
