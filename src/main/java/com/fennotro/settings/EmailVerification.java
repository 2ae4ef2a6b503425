/*
 * Collects an email address, checks its format on the device, and drives a chain of server
 * requests whose replies all arrive in onStatus. A send click posts the address to the send-OTP
 * endpoint. An ERROR_CODE_16 reply leads to sendEmailVerification, which posts the same address to
 * the check-email endpoint. A check-email reply other than the four status strings is passed on as
 * the OTP to VerifyEmailOTP. requestStep is the shared state that tells onStatus which request a
 * reply answers, so it has to be set before each request is built.
 */
package com.fennotro.settings;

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
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONObject;

public class EmailVerification extends AppCompatActivity implements StatusCallback {

    public Button sendButton;
    public EditText emailInput;

    /**
     * Passed on unchanged to the next screen; it stays the empty string from the constructor
     * unless the launching intent carries a "MobileNumber" extra.
     */
    public String mobileNumber;
    // Tells onStatus which request the incoming response belongs to
    public Integer requestStep = 0;
    /**
     * The step values are distinct so that onStatus can pick a branch: 3 selects the check-email
     * handling, 4 the send-OTP handling and 1 the handling of the registration flag.
     */
    public final Integer stepCheckEmail = 3;
    public final Integer stepSendOtp = 4;
    public final Integer stepCheckRegistration = 1;

    public EmailVerification() {
        this.mobileNumber = "";
    }

    /**
     * Needs emailInput to be bound by onCreate. It sets requestStep before creating the request so
     * that the reply goes to the check-email branch. onStatus calls it on ERROR_CODE_16 and when
     * the registration flag is "1".
     */
    public final void sendEmailVerification() {
        HashMap<String, String> params = new HashMap<>();
        FormUtils.putFieldText(emailInput, params, "email");

        requestStep = stepCheckEmail;

        ApiRequestTask task = new ApiRequestTask(EmailVerification.this, this, ApiUrls.CHECK_EMAIL_URL, params, this, true);
        task.b();
    }

    public void onSendClick(View view) {
        Boolean isValidEmail = false;

        if (FormUtils.isFieldEmpty(emailInput, "")) {
            emailInput.setError(getResources().getString(R.string.please_enter_email_id));
            emailInput.requestFocus();
        } else if (!FormUtils.isFieldEmpty(emailInput, "") && !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            emailInput.setError(getResources().getString(R.string.please_enter_valid_email_id));
            emailInput.requestFocus();
        } else {
            isValidEmail = true;
        }

        if(isValidEmail) {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putFieldText(emailInput, params, "email");

            requestStep = stepSendOtp;

            ApiRequestTask task = new ApiRequestTask(EmailVerification.this, this, ApiUrls.SEND_OTP_URL, params, this, true);
            task.b();
        }
    }

    /**
     * Error replies are ignored: nothing is shown, and requestStep keeps its value until the next
     * request sets it.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            if (requestStep.compareTo(stepCheckEmail) == 0) {
                // The check-email replies "0" to "3" each show a toast and keep the user on this
                // screen. Any other string is treated as the OTP and sent to VerifyEmailOTP with
                // the mobile number and the trimmed email, and then this screen finishes.
                if(response.equals("0"))
                    AppUtils.showToast(this, getResources().getString(R.string.regenerate_otp));
                else if(response.equals("1"))
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_email_id));
                else if(response.equals("2"))
                    AppUtils.showToast(this, getResources().getString(R.string.please_enter_email_id));
                else if(response.equals("3"))
                    AppUtils.showToast(this, getResources().getString(R.string.company_email_id_not_found));
                else {
                    Intent intent = new Intent(this, VerifyEmailOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber);
                    intent.putExtra("EmailID", emailInput.getText().toString().trim());
                    intent.putExtra("OTP", response);
                    startActivity(intent);
                    finish();
                }
            } else if (requestStep.compareTo(stepSendOtp) == 0) {
                // Only ERROR_CODE_16 and ERROR_CODE_17 are handled; any other send-OTP reply
                // leaves the screen as it is. Code 16 starts the check-email request, which
                // changes requestStep to stepCheckEmail.
                if(response.equals(ErrorCodes.ERROR_CODE_16.toString()))
                    sendEmailVerification();
                else if(response.equals(ErrorCodes.ERROR_CODE_17.toString()))
                    AppUtils.showToast(this, getResources().getString(R.string.email_id_already_exists));
            } else if(requestStep.compareTo(stepCheckRegistration) == 0) {
                // Expects a JSON object with a "dt_email_verification" string. A missing key or a
                // reply that is not JSON ends in the catch, and nothing changes on screen. "1"
                // starts the check-email request; any other value opens MemberRegistration and
                // finishes this screen.
                try {
                    JSONObject object = new JSONObject(response);
                    String isVerified = object.getString("dt_email_verification");

                    if(isVerified.equals("1"))
                        sendEmailVerification();
                    else {
                        Intent intent = new Intent(this, MemberRegistration.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("EmailID", emailInput.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        emailInput = findViewById(R.id.txtEmailID);

        sendButton = findViewById(R.id.btnSend);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        FormUtils.applyFont(sendButton);
    }
}
