/*
 * Collects a six-digit OTP through an in-app keyboard, posts it to the verify endpoint with the
 * OTP reference from the starting intent, and finishes with RESULT_OK on success. The OTP view's
 * completion listener and the keyboard's submit callback both lead to submitOtp, and onStatus
 * handles the reply. Which screen the result intent names depends on the isDelete and
 * isMobileVerification flags read in onCreate.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.mukesh.OtpView;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

import app.keyboard.SubmitListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.OtpTouchListener;

public class Pay2NewDMTVerificationCode extends AppCompatActivity implements SubmitListener, StatusCallback {

    public static final int DEFAULT_STATE = 0;

    public OtpView otpView;
    public InAppKeyboard keyboard;
    public String otpReference;
    /**
     * At most one flag is set, because isMobileVerification is read only when no isDelete extra is
     * present, even if isDelete is false.
     */
    public Boolean isMobileVerification = false, isDelete = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtverification_code);

        otpView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);

        otpView.setOnTouchListener(new OtpTouchListener(this, 17));

        // Input comes from the in-app keyboard instead of the system one
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(s -> submitOtp());

        Intent intent = getIntent();
        // Without this extra, otpReference stays null and both flags stay false.
        if (intent.hasExtra("otpReference")) {
            otpReference = intent.getStringExtra("otpReference");
            if (intent.hasExtra("isDelete")) {
                isDelete = intent.getBooleanExtra("isDelete", false);
            } else if (intent.hasExtra("isMobileVerification")) {
                isMobileVerification = intent.getBooleanExtra("isMobileVerification", false);
            }
        }
    }

    @Override
    public final void onSubmit(Boolean previous) {
        // Only a submit with previous set to true starts verification, and false is ignored.
        if (previous)
            submitOtp();
    }

    public final void submitOtp() {
        // Any length other than exactly six characters after trimming gets a toast and sends no
        // request.
        if (otpView.getText().toString().trim().length() == 6) {
            HashMap<String, String> data = new HashMap<>();
            // The OTP and its reference both pass through AppUtils.encrypt before they are sent.
            data.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
            data.put("otpReference", AppUtils.encrypt(otpReference));
            String URL = ApiUrls.verifyOtpUrl;
            new ApiRequestTask(Pay2NewDMTVerificationCode.this, Pay2NewDMTVerificationCode.this, URL, data, this, true).b();
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
        }
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // Error responses are dropped without a message to the user, and the screen stays open.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Only status "1" counts as verified, and any other status shows the server
                // message and lets the user try again.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    // The result intent tells the caller which flow was verified
                    Intent i;
                    // isDelete wins over isMobileVerification, and with neither set the intent
                    // names the remitter registration screen.
                    if (isDelete)
                        i = new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTBeneficiaries.class);
                    else if (isMobileVerification)
                        i = new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTMobileVerification.class);
                    else
                        i = new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTRemitterRegistration.class);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
