/*
 * Verifies an OTP for the same fingerprint transaction and hands the server's new transaction keys
 * back to the caller. The OTP is typed through an in-app keyboard bound to the OTP view, and
 * verifyOtp can be triggered by that keyboard's submit or by the OTP view completing. verifyOtp
 * sets requestState before sending, and onStatus only handles replies while that state equals
 * stateVerify. On status "1" the result intent carries primaryKeyId and encodeFPTxnId from the
 * reply's data object.
 */
package com.fennotro.banking.onboarding.fingpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.mukesh.OtpView;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.home.fingpay_cms.FingpayCMS;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

import app.keyboard.SubmitListener;

import app.listeners.OtpTouchListener;

import org.json.JSONObject;

public class FingpayVerifyOTP extends AppCompatActivity implements SubmitListener, StatusCallback {

    public static final int DEFAULT_CODE = 0;
    public OtpView otpView;
    public InAppKeyboard inAppKeyboard;
    /**
     * Both stay empty unless the launching intent carries both extras; they are encrypted into the
     * verify request.
     */
    public String primaryKey = "", encodeFpTxnId = "";
    /**
     * Starts at 0 so onStatus ignores replies until verifyOtp has sent a request.
     */
    public Integer requestState = 0;
    public final Integer stateVerify = 1;
    public boolean isCmsView = false;

    public void verifyOtp() {
        Boolean isValidated = true;
        // Only an OTP of exactly 7 characters after trimming passes; for example "123456" (6
        // characters) shows the toast and refocuses the view.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 7) {
            isValidated = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }

        if (isValidated) {
            // Set before sending so the reply is accepted by the state check in onStatus.
            requestState = stateVerify;
            HashMap<String, String> params = new HashMap<>();
            params.put("primaryKeyId", AppUtils.encrypt(primaryKey));
            params.put("encodeFPTxnId", AppUtils.encrypt(encodeFpTxnId));
            params.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));

            new ApiRequestTask(this, this, ApiUrls.fingpayVerifyOtpUrl, params, this, true).b();
        }
    }

    @Override
    public void onStatus(String response, boolean isError) {
        if (!isError) {
            // Integer objects are compared with compareTo, so equal values match even when they
            // are different Integer instances.
            if (requestState.compareTo(stateVerify) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        // The new keys come from the nested data object; if it or either key is
                        // missing, the exception is logged and the screen stays open.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String primaryKeyId = data.getString("primaryKeyId");
                        String encodeFPTxnId = data.getString("encodeFPTxnId");
                        Intent intent;
                        if (isCmsView) {
                            intent = new Intent(this, FingpayCMS.class);
                        } else {
                            intent = new Intent(this, MoneyTransferInstructions1.class);
                        }
                        // The returned keys replace the ones this screen was started with, so the
                        // caller must use these for the next step.
                        intent.putExtra("primaryKeyId", primaryKeyId);
                        intent.putExtra("encodeFPTxnId", encodeFPTxnId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_verify_otp);

        otpView = findViewById(R.id.otp_view);
        inAppKeyboard = findViewById(R.id.keyboard);

        // Key presses from the in-app keyboard go through this input connection, so typed digits
        // land in the OTP view.
        otpView.setOnTouchListener(new OtpTouchListener(this, 18));
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        inAppKeyboard.setInputConnection(inputConnection);
        inAppKeyboard.setSubmitListener(this);

        Intent intent = getIntent();
        // The CMS flag is only read when both key extras are present.
        if (intent.hasExtra("primaryKeyId") && intent.hasExtra("encodeFPTxnId")) {
            primaryKey = intent.getStringExtra("primaryKeyId");
            encodeFpTxnId = intent.getStringExtra("encodeFPTxnId");
            if (intent.hasExtra("isCMSView")) {
                isCmsView = intent.getBooleanExtra("isCMSView", false);
            }
        }

        // Completing the OTP view sends the verification at once, without the submit key.
        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    @Override
    public void onSubmit(Boolean isOtpCompleted) {
        // Only a completed OTP from the keyboard triggers verification; an incomplete submit does
        // nothing.
        if (isOtpCompleted) {
            verifyOtp();
        }
    }
}
