/*
 * Collects and checks an email address during sign-up, carrying forward the mobile number and
 * refer code received from the previous screen. onSendClick validates the field and posts it to
 * CHECK_EMAIL_URL; a reply equal to ERROR_CODE_16 makes onStatus call requestEmailVerification,
 * which posts the same email to SEND_EMAIL_OTP_URL. That second reply is either one of the codes
 * "0" to "3", shown as a toast, or else an OTP value passed with the email, mobile number and
 * refer code to CustomerVerifyEmailOTP before this screen finishes. currentRequest must be set
 * before each request so onStatus can tell which reply it is handling.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomerEmailVerification extends AppCompatActivity implements StatusCallback {

    public EditText emailInput; public Button sendButton;
    /**
     * Empty unless the intent carries both MobileNumber and ReferCode; if only one is present,
     * neither is read.
     */
    public String mobileNumber = "", referCode = "";

    /**
     * Tags the request in flight; being a boxed Integer, it is compared in onStatus with
     * compareTo, which compares values rather than object identity.
     */
    public Integer currentRequest = 0;
    public final Integer CHECK_EMAIL_REQUEST = 3, SEND_OTP_REQUEST = 4, VERIFY_EMAIL_REQUEST = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_email_verification);

        emailInput = findViewById(R.id.txtEmailID); sendButton = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")){
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }

        FormUtils.applyClickEffect(sendButton);
    }

    public void onSendClick(View view) {
        boolean flag = true;

        // An empty field and a field failing the platform email pattern get different messages;
        // the pattern is checked on the trimmed text, so surrounding spaces are accepted.
        if(FormUtils.isTextEqual(emailInput, "")) {
            flag = false; emailInput.setError(getResources().getString(R.string.please_enter_email_id)); emailInput.requestFocus();
        }
        else if(!FormUtils.isTextEqual(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            flag = false; emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id)); emailInput.requestFocus();
        }

        if(flag) {
            HashMap<String, String> postData = new HashMap<>();
            FormUtils.putText(emailInput, postData, "email");
            // Set before the request is created, so the reply is routed to the SEND_OTP_REQUEST
            // branch of onStatus.
            currentRequest = SEND_OTP_REQUEST;
            new ApiRequestTask(CustomerEmailVerification.this, this, ApiUrls.CHECK_EMAIL_URL, postData, this, true).b();
        }
    }

    public final void requestEmailVerification() {
        HashMap<String, String> postData = new HashMap<>();
        FormUtils.putText(emailInput, postData, "email");
        // Tagged CHECK_EMAIL_REQUEST, so its reply goes to the branch that reads the codes "0" to
        // "3" or an OTP.
        currentRequest = CHECK_EMAIL_REQUEST;
        new ApiRequestTask(CustomerEmailVerification.this, this, ApiUrls.SEND_EMAIL_OTP_URL, postData, this, true).b();
    }

    @Override
    public final void onStatus(String message, boolean isError) {
        if(!isError) {
            if (currentRequest.compareTo(CHECK_EMAIL_REQUEST) == 0) {
                // Any reply other than these four codes is taken as the OTP itself; for example a
                // reply of "4821" opens CustomerVerifyEmailOTP with OTP "4821".
                if (message.equals("0")) {
                    AppUtils.showToast(this, getResources().getString(R.string.regenerate_otp));
                }
                else if (message.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_email_id));
                }
                else if (message.equals("2")) {
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_email_id));
                }
                else if (message.equals("3")) {
                    AppUtils.showToast(this, getResources().getString(R.string.company_email_id_not_found));
                }
                else {
                    Intent intent = new Intent(this, CustomerVerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("EmailID", emailInput.getText().toString().trim());
                    intent.putExtra("OTP", message);
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // OTP screen does not return here.
                    finish();
                }
            }
            else if (currentRequest.compareTo(SEND_OTP_REQUEST) == 0) {
                // Any reply other than ERROR_CODE_16 or ERROR_CODE_17 is ignored, leaving the user
                // on this screen with no message.
                if (message.equals(ErrorCodes.ERROR_CODE_16.toString())) requestEmailVerification();
                else if (message.equals(ErrorCodes.ERROR_CODE_17.toString()))
                    AppUtils.showToast(this, getResources().getString(R.string.email_id_already_exists));
            }
            else if (currentRequest.compareTo(VERIFY_EMAIL_REQUEST) == 0) {
                try {
                    JSONObject jObject = new JSONObject(message);
                    if(jObject.getString("email_verification").equals("1")) requestEmailVerification();
                    else {
                        Intent intent = new Intent(this, Registration.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("EmailID", emailInput.getText().toString().trim());
                        intent.putExtra("ReferCode", referCode);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
