/*
 * Screen that takes a mobile number, checks it locally and posts it to verifyMobileUrl through
 * ApiRequestTask, with itself as the status callback. onSendClick sets step to sendStep before the
 * request, and onStatus acts only while step holds that value. ERROR_CODE_16 shows a no-account
 * toast. ERROR_CODE_17 opens VerifyOTP with the number and finishes this screen, so back does not
 * return here.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.submit.FormUtils;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

public class VerifyMobile extends AppCompatActivity implements StatusCallback {

    public EditText mobileInput;

    /**
     * Starts at 0, so a status report before any send matches nothing.
     */
    public Integer step = 0;
    public final Integer sendStep = 2;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_verify_mobile);

        mobileInput = findViewById(R.id.txtMobileNumber);
        FormUtils.setupClickable((Button) findViewById(R.id.btnSend));
    }

    public void onSendClick(View view) {
        Boolean valid;

        if (FormUtils.textEquals(mobileInput, "")) {
            valid = Boolean.FALSE;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() == 10 && AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            valid = Boolean.TRUE;
        } else {
            valid = Boolean.FALSE;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if (valid) {
            HashMap<String, String> data = new HashMap<>();

            FormUtils.putText(mobileInput, data, "mobile");

            step = sendStep;
            new ApiRequestTask(this, this, ApiUrls.verifyMobileUrl, data, this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onStatus(String text, boolean isOnline) {
        // Reports with isOnline true are ignored. Only the others are compared with the error
        // codes.
        if (isOnline) return;

        if (step.compareTo(sendStep) == 0) {
            if (text.equals(ErrorCodes.ERROR_CODE_16.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.no_account_registered_with_this_mobile_number));
            } else if (text.equals(ErrorCodes.ERROR_CODE_17.toString())) {
                Intent intent = new Intent(this, VerifyOTP.class);
                // The number is read again from the field when the reply arrives, so VerifyOTP
                // gets whatever the field holds at that moment.
                intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        }
    }

}
