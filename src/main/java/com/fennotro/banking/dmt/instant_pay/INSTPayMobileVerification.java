/*
 * Looks up a remitter by mobile number and sends the user to the next step of the money-transfer
 * flow. The number is typed on an in-app keyboard, and its submit calls onSubmit, which validates
 * the number and calls requestVerification. The server's answer arrives in onResponse, which opens
 * the beneficiary list, the registration screen or the verification-code screen. Registration and
 * verification-code screens are started for request code 1234, and when they return RESULT_OK the
 * lookup runs again so a now-verified remitter reaches the beneficiary list.
 */
package com.fennotro.banking.dmt.instant_pay;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import app.format.FormHelpers;
import app.listeners.OtpTouchListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.keyboard.SubmitListener;

import remitter.ResponseListener;

public class INSTPayMobileVerification extends AppCompatActivity implements SubmitListener, ResponseListener {

    public TextInputEditText mobileNumber;

    public InAppKeyboard keyboard;

    /**
     * The checks run only when the keyboard reports a true status. Validation stops at the first
     * failing rule and shows one toast, so an empty field never gets the invalid-number message as
     * well.
     */
    @Override
    public final void onSubmit(Boolean status) {
        if (status) {
            boolean isValid;
            if (FormUtils.isEmpty(mobileNumber, "")) {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
            } else if (FormHelpers.getTextLength(mobileNumber) == 10 && AppUtils.isValidMobile(mobileNumber.getText().toString().trim())) {
                isValid = true;
            } else {
                isValid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
            }
            if (isValid) {
                requestVerification();
            }
        }
    }

    /**
     * Routes on the status code of the lookup. ERROR_CODE_56 moves on only when isVerified equals
     * "1", and any other value leaves the screen as it is. ERROR_CODE_57 and unmatched codes do
     * nothing.
     */
    @Override
    public final void onResponse(String status, String remitterID, String isVerified, String remitterName, String mobile, String totalLimit, String consumedLimit, String remainingLimit, ArrayList beneficiaries, String imps, String neft) {
        if (status.equals(ErrorCodes.ERROR_CODE_56.toString())) {
            if (isVerified.equals("1")) {
                Intent i = new Intent(INSTPayMobileVerification.this, INSTPayBeneficiaries.class);
                i.putExtra("name", remitterName);
                i.putExtra("mobile", mobile);
                i.putExtra("total", totalLimit);
                i.putExtra("consumed", consumedLimit);
                i.putExtra("remaining", remainingLimit);
                i.putExtra("beneficiaryList", beneficiaries);
                i.putExtra("imps", imps);
                i.putExtra("neft", neft);
                i.putExtra("remitter_id", remitterID);
                startActivity(i);
                // finish removes this screen, so going back from the beneficiary list does not
                // return to the lookup.
                finish();
            }
        } else if (!status.equals(ErrorCodes.ERROR_CODE_57.toString())) {
            Intent i;
            if (status.equals(ErrorCodes.ERROR_CODE_58.toString())) {
                i = new Intent(INSTPayMobileVerification.this, INSTPayRemitterRegistration.class);
            }  else if (status.equals(ErrorCodes.ERROR_CODE_59.toString())) {
                i = new Intent(INSTPayMobileVerification.this, INSTPayRemitterVerificationCode.class);
                i.putExtra("RemitterID", remitterID);
            } else {
                return;
            }
            // Both follow-up screens get the trimmed typed number and are started for code 1234,
            // so onActivityResult can repeat the lookup when they finish.
            i.putExtra("MobileNumber", mobileNumber.getText().toString().trim());
            startActivityForResult(i, 1234);
        }
    }

    public final void requestVerification() {
        HashMap<String, String> postData = new HashMap<>();
        // The mobile number is trimmed and encrypted before posting. This activity is passed as
        // the listener, so the reply comes back through onResponse.
        postData.put("mobile_number", AppUtils.encrypt(mobileNumber.getText().toString().trim()));
        new ModeRequest(INSTPayMobileVerification.this, this, ApiUrls.MOBILE_VERIFICATION, postData, this, true, 8).l();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a screen started with code 1234 triggers a new lookup. Any other
        // result leaves the user on the keypad with no request.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                requestVerification();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_mobile_verification);

        mobileNumber = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        keyboard = (InAppKeyboard) findViewById(R.id.keyboard);

        // The field keeps a text input type and stays selectable while the in-app keyboard types
        // into it through the InputConnection created here. Submit on that keyboard calls
        // onSubmit.
        mobileNumber.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileNumber.setTextIsSelectable(true);
        mobileNumber.setOnTouchListener(new OtpTouchListener(INSTPayMobileVerification.this, 12));
        InputConnection ic = mobileNumber.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
    }
}
