/*
 * Registers a new remitter for the mobile number handed over by the lookup screen and reports back
 * to that screen. onRegisterClick validates the form and posts encrypted fields. onStatus reads
 * the reply and either opens the verification-code screen for an unverified remitter or finishes
 * at once with RESULT_OK for a verified one. A RESULT_OK from the verification-code screen,
 * started for request code 1234, is passed on the same way, so the caller gets RESULT_OK once the
 * remitter is verified.
 */
package com.fennotro.banking.dmt.instant_pay;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;

import java.util.HashMap;


import org.json.JSONException;
import org.json.JSONObject;

public class INSTPayRemitterRegistration extends AppCompatActivity implements StatusCallback {

    public TextInputEditText mobileNumber, firstName, lastName, pincode;
    public Button registerButton;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button, and no result is set, so the caller does not
        // get RESULT_OK.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_remitter_registration);

        getSupportActionBar().setTitle(R.string.remitter_registration);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileNumber = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        firstName = (TextInputEditText) findViewById(R.id.txtFirstName);
        lastName = (TextInputEditText) findViewById(R.id.txtLastName);
        pincode = (TextInputEditText) findViewById(R.id.txtPincode);
        registerButton = (Button) findViewById(R.id.btnRegister);

        Intent i = getIntent();
        // The number is prefilled when given, but the posted number is read from the field at
        // submit time.
        if (i.hasExtra("MobileNumber")) {
            mobileNumber.setText(i.getStringExtra("MobileNumber"));
        }
        FormUtils.applyStyle(registerButton);
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        // Error replies are ignored. Otherwise the server message is toasted for every status
        // before the status is checked.
        if (!isError) {
            try {
                JSONObject response = new JSONObject(result);
                String status = response.getString("status");
                String message = response.getString("message");

                AppUtils.showToast(INSTPayRemitterRegistration.this, message);

                // Only status "1" reads data.remitter. A missing key there throws JSONException,
                // which is printed and leaves the screen open.
                if (status.equals("1")) {
                    JSONObject data = response.getJSONObject("data");
                    JSONObject remitterData = data.getJSONObject("remitter");
                    String remitterID = remitterData.getString("id");
                    String isVerified = remitterData.getString("is_verified");

                    // is_verified "0" needs a code, so the verification screen gets the remitter
                    // id, the number and isRegistration true, and is started for 1234. "1" skips
                    // that step and reports success at once. Other values do nothing.
                    if (isVerified.equals("0")) {
                        Intent i = new Intent(INSTPayRemitterRegistration.this, INSTPayRemitterVerificationCode.class);
                        i.putExtra("RemitterID", remitterID);
                        i.putExtra("MobileNumber", mobileNumber.getText().toString().trim());
                        i.putExtra("isRegistration", true);
                        startActivityForResult(i, 1234);
                    } else if (isVerified.equals("1")) {
                        setResult(RESULT_OK, new Intent(INSTPayRemitterRegistration.this, INSTPayMobileVerification.class));
                        finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onRegisterClick(View view) {
        boolean isValid;
        // Checks stop at the first failure. The number must be non-empty and exactly 10
        // characters, then first name, last name and pincode must be filled, and the pincode must
        // be exactly 6 characters; "56001", for example, fails with the invalid-pincode error.
        // Unlike the lookup screen, the number is checked only for length.
        if (FormUtils.isEmpty(mobileNumber, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileNumber) == 10) {
            if (FormUtils.isEmpty(firstName, "")) {
                isValid = false;
                firstName.setError(getResources().getString(R.string.please_enter_first_name));
                firstName.requestFocus();
            } else if (FormUtils.isEmpty(lastName, "")) {
                isValid = false;
                lastName.setError(getResources().getString(R.string.please_enter_last_name));
                lastName.requestFocus();
            } else if (FormUtils.isEmpty(pincode, "")) {
                isValid = false;
                pincode.setError(getResources().getString(R.string.please_enter_pincode));
                pincode.requestFocus();
            } else if (FormHelpers.getTextLength(pincode) == 6) {
                isValid = true;
            } else {
                isValid = false;
                pincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
                pincode.requestFocus();
            }
        } else {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        }

        if (isValid) {
            HashMap<String, String> postData = new HashMap<>();
            // Names are posted as name and surname, and every value is encrypted. The reply to the
            // request arrives in onStatus.
            FormHelpers.putEncodedText(mobileNumber, postData, "mobile_number");
            FormHelpers.putEncodedText(firstName, postData, "name");
            FormHelpers.putEncodedText(lastName, postData, "surname");
            postData.put("pincode", AppUtils.encrypt(pincode.getText().toString().trim()));
            new ApiRequestTask(INSTPayRemitterRegistration.this, this, ApiUrls.REMITTER_REGISTRATION, postData, this, true).b();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled verification leaves this screen open. RESULT_OK is forwarded to the caller,
        // and this screen closes.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent(INSTPayRemitterRegistration.this, INSTPayMobileVerification.class));
                finish();
            }
        }
    }
}
