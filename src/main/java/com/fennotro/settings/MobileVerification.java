/*
 * Collects a mobile number and terms acceptance, checks them, and sends the number to the server
 * before moving on to a verification screen. onSendClick validates the input, records in
 * requestType which request is pending, and starts an ApiRequestTask with this activity as its
 * listener. onStatus then uses requestType to decide how to read the reply. The flow ends in
 * openOtpScreen, in the email verification screen, or in a toast that leaves the user here; both
 * screens receive the trimmed number as the MobileNumber extra, and this activity finishes when
 * either opens.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.ServerResponseListener;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONObject;

import app.format.FormHelpers;
import app.listadapters.ActionClickListener;
import app.submit.FormUtils;

public class MobileVerification extends AppCompatActivity implements ServerResponseListener {

    /**
     * Tells onStatus which request the next reply belongs to by comparison with typeMobileVerify
     * or typeEmailCheck, so it must be set before each request starts.
     */
    public Integer requestType = 0;
    public final Integer typeMobileVerify = 2, typeEmailCheck = 1;
    public TextInputEditText mobileInput;
    public Button sendButton;
    public CheckBox termsCheckBox;

    /**
     * Finishes after starting the OTP screen, so Back from there does not return to this form.
     */
    public final void openOtpScreen() {
        Intent otpIntent = new Intent(MobileVerification.this, VerifyFirebaseMobileOTP.class);
        otpIntent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
        startActivity(otpIntent);
        finish();
    }

    @Override
    public void onStatus(String result, boolean isError) {
        // Replies flagged as errors are ignored and the form stays as it is.
        if(!isError) {
            if (requestType.compareTo(typeMobileVerify) == 0) {
                // The whole reply string is compared with each code's text. ERROR_CODE_16 goes on
                // to OTP, ERROR_CODE_17 shows the already-exists message, and any other text does
                // nothing.
                if (result.equals(ErrorCodes.ERROR_CODE_16.toString())) {
                    openOtpScreen();
                } else if (result.equals(ErrorCodes.ERROR_CODE_17.toString())) {
                    AppUtils.showToast(MobileVerification.this, getResources().getString(R.string.mobile_number_already_exists));
                }
            } else if (requestType.compareTo(typeEmailCheck) == 0) {
                try {
                    // In this branch the reply is JSON: dt_mobile_verification equal to "1" goes
                    // to OTP, and any other value goes to email verification. Bad JSON or a
                    // missing key is only logged, and no screen opens.
                    JSONObject object = new JSONObject(result);
                    if (object.getString("dt_mobile_verification").equals("1")) {
                        openOtpScreen();
                    } else {
                        Intent emailVerificationIntent = new Intent(MobileVerification.this, EmailVerification.class);
                        emailVerificationIntent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        startActivity(emailVerificationIntent);
                        finish();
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
        setContentView(R.layout.activity_mobile_verification);
        mobileInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);
        termsCheckBox = findViewById(R.id.cbTerms);
        // Pairs the phrase Terms and Conditions with an ActionClickListener for action 15 and
        // hands the pair to AppUtils.linkifyText for the check box text.
        AppUtils.linkifyText(termsCheckBox, new Pair[]{new Pair<>("Terms and Conditions", new ActionClickListener(MobileVerification.this, 15))});

        FormUtils.setupViews(sendButton);
    }

    public void onSendClick(View view) {
        Boolean isValid = false;
        // Checks run in order and stop at the first failure: empty, then not exactly 10 characters
        // or rejected by AppUtils.isValidMobile, then terms unchecked. For example, a 9-digit
        // entry gets the valid-number error even if the box is ticked.
        if (FormUtils.isEmpty(mobileInput, "")) {
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (FormHelpers.getTextLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (!termsCheckBox.isChecked()) {
            AppUtils.showToast(MobileVerification.this, getResources().getString(R.string.please_check_terms_and_conditions));
        } else {
            isValid = true;
        }

        if (isValid) {
            HashMap<String, String> requestParams = new HashMap<>();
            FormHelpers.putEncodedText(mobileInput, requestParams, "mobile");
            // Set before the task starts, so the reply is read as a mobile-verify result.
            requestType = typeMobileVerify;
            new ApiRequestTask(MobileVerification.this, MobileVerification.this, ApiUrls.MOBILE_VERIFY, requestParams, MobileVerification.this, true).b();
        }
    }
}
