/*
 * Takes a 10-digit mobile number from an in-app keyboard and asks the server about that customer.
 * Depending on the reply status, it opens EkoRecipients with the customer's name and limits,
 * EkoCustomerRegistration, or EkoVerifyOTP. The last two are started for result with code 1234,
 * and a RESULT_OK return repeats the same request through checkMobileNumber, so a customer who has
 * just registered or verified is looked up again.
 */
package com.fennotro.banking.dmt.eko;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;
import app.format.FormHelpers;
import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;
import app.submit.FormUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EkoMobileVerification extends AppCompatActivity implements SubmitListener, StatusCallback {

    public TextInputEditText mobileNumberInput;
    public InAppKeyboard keyboard;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eko_mobile_verification);

        mobileNumberInput = findViewById(R.id.txtMobileNumber);
        keyboard = findViewById(R.id.keyboard);

        // Keys come from the InAppKeyboard view: it is given the InputConnection created from this
        // field and this activity as its SubmitListener, while touches on the field go to
        // OtpTouchListener.
        mobileNumberInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileNumberInput.setTextIsSelectable(true);
        mobileNumberInput.setOnTouchListener(new OtpTouchListener(this, 10));

        InputConnection ic = mobileNumberInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

    }

    /**
     * Runs on the keyboard's submit; the number must be non-empty, exactly 10 characters long and
     * accepted by AppUtils.isValidMobile before any request is made.
     */
    @Override
    public final void onSubmit(Boolean toastAndSMS) {
        Boolean valid = Boolean.TRUE;
        if (FormUtils.isEmpty(mobileNumberInput, "")) {
            valid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileNumberInput) != 10 || !AppUtils.isValidMobile(mobileNumberInput.getText().toString().trim())) {
            valid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        }
        if (valid)
            checkMobileNumber();
    }

    /**
     * Reads the number from the field on each call, so the repeat call from onActivityResult uses
     * whatever the field holds at that point.
     */
    public final void checkMobileNumber() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(mobileNumberInput.getText().toString().trim()));
        new ApiRequestTask(this, this, ApiUrls.EKO_MOBILE_VERIFICATION, params, this, Boolean.TRUE).b();
    }

    @Override
    public final void onStatus(String strCurrentLine, boolean hasError) {
        if (!hasError) {
            try {
                JSONObject jsonObject = new JSONObject(strCurrentLine);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Status "2": reads mobile, the three limits and name from data as strings and
                // opens EkoRecipients with them; finish() removes this screen from the back stack.
                if (status.equals("2")) {
                    JSONObject objData = jsonObject.getJSONObject("data");
                    String mobile = objData.getString("mobile");
                    String usedLimit = objData.getString("used_limit");
                    String totalLimit = objData.getString("total_limit");
                    String availableLimit = objData.getString("available_limit");
                    String name = objData.getString("name");

                    Intent intent = new Intent(EkoMobileVerification.this, EkoRecipients.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("used_limit", usedLimit);
                    intent.putExtra("total_limit", totalLimit);
                    intent.putExtra("available_limit", availableLimit);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    finish();
                } else if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    Intent intent = new Intent(EkoMobileVerification.this, EkoCustomerRegistration.class);
                    intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                    startActivityForResult(intent, 1234);
                } else if (status.equals("3")) {
                    JSONObject objData = jsonObject.getJSONObject("data");
                    String otpRefId = objData.getString("otp_ref_id");
                    AppUtils.showToast(this, message);
                    Intent intent = new Intent(EkoMobileVerification.this, EkoVerifyOTP.class);
                    intent.putExtra("MobileNumber", mobileNumberInput.getText().toString().trim());
                    intent.putExtra("isMobileVerification", true);
                    intent.putExtra("otp_ref_id", otpRefId);
                    startActivityForResult(intent, 1234);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Either child screen returning RESULT_OK for code 1234 triggers a fresh lookup; a cancel
        // or any other result leaves the form as it was.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            checkMobileNumber();
        }
    }

}
