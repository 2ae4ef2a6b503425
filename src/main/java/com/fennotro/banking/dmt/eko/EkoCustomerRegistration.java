/*
 * Registers a customer. The form takes mobile number, name, birth date and address, validates
 * them, and sends them to the registration endpoint with the birth date rewritten as
 * year-month-day. A status "1" reply carries an OTP reference, which is passed with the mobile
 * number to EkoVerifyOTP, started for result with code 1234. When that screen returns RESULT_OK,
 * this activity returns RESULT_OK to its own caller and closes, and EkoMobileVerification then
 * runs its mobile check again.
 */
package com.fennotro.banking.dmt.eko;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import app.format.FormHelpers;
import app.submit.FormUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class EkoCustomerRegistration extends AppCompatActivity implements StatusCallback {

    public static final int INITIAL_VALUE = 0;
    public TextInputEditText mobileNumber, name, birthDate, address;
    public Button registerButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eko_customer_registration);

        getSupportActionBar().setTitle(R.string.customer_registration);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileNumber = findViewById(R.id.txtMobileNumber);
        name = findViewById(R.id.txtName);
        birthDate = findViewById(R.id.txtBirthDate);
        address = findViewById(R.id.txtAddress);
        registerButton = findViewById(R.id.btnRegister);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber"))
            mobileNumber.setText(intent.getStringExtra("MobileNumber"));

        FormUtils.setClickGuard(registerButton);
        birthDate.setOnClickListener(new c_2(this, 16));
    }

    /**
     * Checks fields in order and stops at the first failure. Mobile and birth-date problems show a
     * toast, while name and address get a field error and focus. Only the mobile's length of
     * exactly 10 is checked here.
     */
    public void onRegisterClick(View v) {
        Boolean valid = Boolean.TRUE;
        if (FormUtils.isEmpty(mobileNumber, "")) {
            valid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileNumber) != 10) {
            valid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        } else if (FormUtils.isEmpty(name, "")) {
            valid = Boolean.FALSE;
            name.setError(getResources().getString(R.string.please_enter_name));
            name.requestFocus();
        } else if (FormUtils.isEmpty(birthDate, "")) {
            valid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_birth_date));
        } else if (FormUtils.isEmpty(address, "")) {
            valid = Boolean.FALSE;
            address.setError(getResources().getString(R.string.please_enter_address));
            address.requestFocus();
        }

        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            FormHelpers.putEncodedText(mobileNumber, params, "mobile_number");
            FormHelpers.putEncodedText(name, params, "name");
            FormHelpers.putEncodedText(address, params, "address");
            // The birth-date text is read as dd/MM/yyyy and written back as yyyy-MM-dd with the
            // same day, month and year. If parsing fails, the exception is swallowed and dob is
            // sent from this still-empty string.
            String dateOfBirth = "";
            try {
                String date = birthDate.getText().toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date birthDate = sdf.parse(date);
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                dateOfBirth = sdf.format(birthDate);
            } catch (Exception e1) { /* Empty Block */ }
            params.put("dob", AppUtils.encrypt(dateOfBirth));
            new ApiRequestTask(this, this, ApiUrls.EKO_CUSTOMER_REGISTRATION, params, this, Boolean.TRUE).b();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 is the code used for EkoVerifyOTP in onStatus, and a successful OTP step is passed
        // upward as RESULT_OK. EkoMobileVerification.onActivityResult checks only the code and
        // result, not the Intent's target class.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(EkoCustomerRegistration.this, EkoMobileVerification.class));
            finish();
        }
    }

    @Override
    public final void onStatus(String strCurrentLine, boolean hasError) {
        if (!hasError) {
            try {
                JSONObject jsonObject = new JSONObject(strCurrentLine);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                // Status "1" needs data.otp_ref_id, status "2" only shows the message, and any
                // other status is ignored silently. The mobile passed to the OTP screen is read
                // again from the field.
                if (status.equals("1")) {
                    JSONObject objData = jsonObject.getJSONObject("data");
                    String otpRefId = objData.getString("otp_ref_id");
                    AppUtils.showToast(this, message);
                    Intent intent = new Intent(EkoCustomerRegistration.this, EkoVerifyOTP.class);
                    intent.putExtra("MobileNumber", mobileNumber.getText().toString().trim());
                    intent.putExtra("otp_ref_id", otpRefId);
                    startActivityForResult(intent, 1234);
                } else if (status.equals("2")) {
                    AppUtils.showToast(this, message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
