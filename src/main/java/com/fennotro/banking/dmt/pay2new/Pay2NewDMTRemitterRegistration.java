/*
 * Collects a remitter's mobile number, name and pincode, checks them, and posts them to the
 * remitter registration endpoint. onStatus reads the reply's status code. Status "1" finishes the
 * screen with RESULT_OK, and status "4" opens the verification-code screen with the returned
 * otpReference. When that screen returns RESULT_OK, this one in turn finishes with RESULT_OK.
 */
package com.fennotro.banking.dmt.pay2new;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;

import org.json.JSONException;
import org.json.JSONObject;


public class Pay2NewDMTRemitterRegistration extends AppCompatActivity implements StatusCallback {

    public TextInputEditText mobileInput, firstNameInput, lastNameInput, pincodeInput;
    public Button registerButton;

    /**
     * Checks stop at the first failure, so only one message shows at a time; mobile problems
     * appear as toasts, while the other fields get an inline error and focus.
     */
    public void onRegisterClick(View view){
        Boolean cancel = false;
        if (FormUtils.inputTextEquals(mobileInput, "")) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileInput) != 10) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        } else if (FormUtils.inputTextEquals(firstNameInput, "")) {
            cancel = true;
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if (FormUtils.inputTextEquals(lastNameInput, "")) {
            cancel = true;
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
        } else if (FormUtils.inputTextEquals(pincodeInput, "")) {
            cancel = true;
            pincodeInput.setError(getResources().getString(R.string.please_enter_pincode));
            pincodeInput.requestFocus();
        } else if (FormHelpers.getTextLength(pincodeInput) != 6) {
            cancel = true;
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeInput.requestFocus();
        }
        if(!cancel) {
            HashMap<String, String> postData = new HashMap<>();
            // The keys mobile, firstName, lastName and pinCode are the names sent to the server;
            // the pincode is trimmed and passed through AppUtils.encrypt directly rather than
            // through putEncodedText.
            FormHelpers.putEncodedText(mobileInput, postData, "mobile");
            FormHelpers.putEncodedText(firstNameInput, postData, "firstName");
            FormHelpers.putEncodedText(lastNameInput, postData, "lastName");
            postData.put("pinCode", AppUtils.encrypt(pincodeInput.getText().toString().trim()));
            // The reply is handled in onStatus, which this activity implements from
            // StatusCallback.
            new ApiRequestTask(this, this, ApiUrls.REMITTER_REGISTRATION, postData,
                    this,true).b();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStatus(String result, boolean error) {
        // Error replies are ignored here, with no message to the user.
        if (!error) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Status "1" means registration finished: the caller gets RESULT_OK and this
                // screen closes.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    setResult(RESULT_OK, new Intent(this, Pay2NewDMTMobileVerification.class));
                    finish();
                } else if (status.equals("4")) {
                    AppUtils.showToast(this, message);
                    result = jsonObject.getJSONObject("data").getString("otpReference");
                    Intent intent = new Intent(this, Pay2NewDMTVerificationCode.class);
                    intent.putExtra("otpReference", result);
                    startActivityForResult(intent, 1234);
                } else {
                    AppUtils.showToast(this, message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1234:
                // Only a successful verification closes this screen; a cancelled one leaves the
                // form open for another attempt.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, new Intent(this, Pay2NewDMTMobileVerification.class));
                    finish();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtremitter_registration);

        getSupportActionBar().setTitle(R.string.remitter_registration);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        firstNameInput = (TextInputEditText) findViewById(R.id.txtFirstName);
        lastNameInput = (TextInputEditText) findViewById(R.id.txtLastName);
        pincodeInput = (TextInputEditText) findViewById(R.id.txtPincode);
        registerButton = (Button) findViewById(R.id.btnRegister);

        Intent intent = getIntent();
        // A mobile number passed by the caller is prefilled, so the user need not type it again.
        if(intent.hasExtra("MobileNumber")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
        }

        FormUtils.applyClickEffect(registerButton);
    }
}
