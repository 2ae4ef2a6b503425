/*
 * Collects and checks the details for a UTI registration. onCreate hides the register button, the
 * profile-update row, the PSA id field and the note, then issues two requests with this activity
 * as callback. onBoolean copies the signed-in user's profile from AppUtils.currentUser into the
 * fields, and onStatusUpdate picks from a registration code which hidden views to show. Which
 * button appears depends on validateForm reading those fields, so the choice depends on the
 * profile having been filled first. The profile-update button opens EKYCProfile for a result, and
 * a RESULT_OK return repeats the first request from onCreate.
 */
package com.fennotro.home.uti_services;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.fragment.app.KindRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import callbacks.StatusUpdateCallback;

import org.json.JSONObject;

import app.work.ApiResponseHandler;

import app.format.FormHelpers;


public class UTIRegistration extends AppCompatActivity implements StatusUpdateCallback, BooleanCallback, StatusCallback {

    public TextInputLayout nameLayout;
    public TextInputEditText nameInput;
    public TextInputLayout businessNameLayout;
    public TextInputEditText businessNameInput;
    public TextInputLayout mobileLayout;
    public TextInputEditText mobileInput;
    public TextInputLayout emailLayout;
    public TextInputEditText emailInput;
    public TextInputLayout addressLayout;
    public TextInputEditText addressInput;
    public TextInputLayout pincodeLayout;
    public TextInputEditText pincodeInput;
    public TextInputLayout aadhaarLayout;
    public TextInputEditText aadhaarInput;
    public TextInputLayout panLayout;
    public TextInputEditText panInput;
    public LinearLayout updateProfileLayout;
    public Button registerButton;
    public Button updateProfileButton;
    public TextInputLayout psaIdLayout;
    public TextInputEditText psaIdInput;
    public TextView noteText;

    /**
     * Every field is checked even after one fails, so each wrong field shows its own helper text
     * at once, and a valid field has its text cleared to the empty string. Returns true only when
     * all eight checks pass.
     */
    public final Boolean validateForm() {
        Boolean flag = true;

        // Emptiness is judged by FormUtils.textEquals against the empty string; whether blank
        // spaces count as empty is decided there.
        if (FormUtils.textEquals(nameInput, "")) {
            flag = false;
            nameLayout.setHelperText(getResources().getString(R.string.please_enter_name));
        } else {
            nameLayout.setHelperText("");
        }

        if (FormUtils.textEquals(businessNameInput, "")) {
            flag = false;
            businessNameLayout.setHelperText(getResources().getString(R.string.please_enter_business_name));
        } else {
            businessNameLayout.setHelperText("");
        }

        if (FormUtils.textEquals(mobileInput, "")) {
            flag = false;
            mobileLayout.setHelperText(getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileInput) == 10) {
            mobileLayout.setHelperText("");
        } else {
            flag = false;
            mobileLayout.setHelperText(getResources().getString(R.string.please_enter_valid_mobile_number));
        }

        if (FormUtils.textEquals(emailInput, "")) {
            flag = false;
            emailLayout.setHelperText(getResources().getString(R.string.please_enter_email_id));
        } else if (Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
            emailLayout.setHelperText("");
        } else {
            flag = false;
            emailLayout.setHelperText(getResources().getString(R.string.please_enter_valid_email_id));
        }

        if (FormUtils.textEquals(addressInput, "")) {
            flag = false;
            addressLayout.setHelperText(getResources().getString(R.string.please_enter_address));
        } else {
            addressLayout.setHelperText("");
        }

        if (FormUtils.textEquals(pincodeInput, "")) {
            flag = false;
            pincodeLayout.setHelperText(getResources().getString(R.string.please_enter_pincode));
        } else if (FormHelpers.getTextLength(pincodeInput) == 6) {
            pincodeLayout.setHelperText("");
        } else {
            flag = false;
            pincodeLayout.setHelperText(getResources().getString(R.string.please_enter_valid_pincode));
        }

        if (FormUtils.textEquals(aadhaarInput, "")) {
            flag = false;
            aadhaarLayout.setHelperText(getResources().getString(R.string.please_enter_aadhar_number));
        } else if (FormHelpers.getTextLength(aadhaarInput) == 12) {
            aadhaarLayout.setHelperText("");
        } else {
            flag = false;
            aadhaarLayout.setHelperText(getResources().getString(R.string.please_enter_valid_aadhar_number));
        }

        // The PAN message is built first and set once, so a valid PAN ends with the empty string
        // and clears an earlier message. The format check itself is left to AppUtils.isValidPan.
        String error = "";
        if (FormUtils.textEquals(panInput, "")) {
            flag = false;
            error = getResources().getString(R.string.please_enter_pan_number);
        } else if (!AppUtils.isValidPan(panInput.getText().toString().trim())) {
            flag = false;
            error = getResources().getString(R.string.please_enter_valid_pan_number);
        }
        panLayout.setHelperText(error);

        return flag;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 is the request code used by onUpdateProfileClick; on RESULT_OK the request from
        // onCreate is sent again. Any other result, such as a cancelled profile screen, changes
        // nothing.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            new ApiResponseHandler(this, this, this, true, 7).sendRequest();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utiregistration);

        getSupportActionBar().setTitle(R.string.uti_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        nameLayout = findViewById(R.id.txtIpName);
        nameInput = findViewById(R.id.txtName);
        businessNameLayout = findViewById(R.id.txtIpBusinessName);
        businessNameInput = findViewById(R.id.txtBusinessName);
        mobileLayout = findViewById(R.id.txtIpMobileNumber);
        mobileInput = findViewById(R.id.txtMobileNumber);
        emailLayout = findViewById(R.id.txtIpEmailID);
        emailInput = findViewById(R.id.txtEmailID);
        addressLayout = findViewById(R.id.txtIpAddress);
        addressInput = findViewById(R.id.txtAddress);
        pincodeLayout = findViewById(R.id.txtIpPincode);
        pincodeInput = findViewById(R.id.txtPinCode);
        aadhaarLayout = findViewById(R.id.txtIpAadhaarNumber);
        aadhaarInput = findViewById(R.id.txtAadharNumber);
        panLayout = findViewById(R.id.txtIpPANNumber);
        panInput = findViewById(R.id.txtPANNumber);
        updateProfileLayout = findViewById(R.id.update_profile_layout);
        registerButton = findViewById(R.id.btnRegister);
        updateProfileButton = findViewById(R.id.btnUpdateProfile);

        psaIdLayout = findViewById(R.id.txtIpPSAId);
        psaIdInput = findViewById(R.id.txtPSAId);
        noteText = findViewById(R.id.tvNote);

        FormUtils.styleButtons(registerButton, updateProfileButton);

        // All four views start hidden and only onStatusUpdate makes them visible, so an
        // unrecognised code leaves them hidden.
        updateProfileLayout.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);

        psaIdLayout.setVisibility(View.GONE);
        noteText.setVisibility(View.GONE);

        new ApiResponseHandler(this, this, this, true, 7).sendRequest();

        HashMap<String, String> postData = new HashMap<>();
        new KindRequest(this, this, postData, this, true, 12).f();
    }

    @Override
    public final void onStatus(String message, boolean status) {
        // Only replies with status false are handled; the reply's message is shown either way, and
        // only a status equal to ERROR_CODE_22 also closes the screen.
        if (!status) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String error = jsonObject.getString("status");
                String msg = jsonObject.getString("message");
                if (error.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                    AppUtils.showToast(this, msg);

                    finish();
                } else {
                    AppUtils.showToast(this, msg);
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

    @Override
    public final void onStatusUpdate(String nonUTI, String psaId, String hardCopyPending, String hardCopySubmitted) {
        View view;
        // Codes "0" and "3" both choose between the two buttons, with "3" also showing the
        // rejection note. Code "1" only shows the already-submitted note and "2" only shows the
        // PSA id, and neither shows a button. Any other code returns with everything still hidden.
        switch (nonUTI) {
            case "0":
                // validateForm also writes the helper texts, so making this choice marks every
                // incomplete field on screen. A complete form shows the register button; otherwise
                // the profile-update row is shown.
                if (validateForm()) {
                    view = registerButton;
                } else {
                    view = updateProfileLayout;
                }
                break;
            case "1":
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(R.string.uti_registration_request_is_already_submitted);
                return;
            case "2":
                psaIdLayout.setVisibility(View.VISIBLE);
                psaIdInput.setText(psaId);
                return;
            case "3":
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(R.string.uti_registration_request_rejected);

                if (validateForm()) {
                    view = registerButton;
                } else {
                    view = updateProfileLayout;
                }
                break;
            default:
                return;
        }
        // Reached only for codes "0" and "3"; every other case returns before this line.
        view.setVisibility(View.VISIBLE);
    }

    public void onRegisterClick(View v) {
        // The form is checked again at click time because the fields stay editable after the
        // button is shown.
        if (validateForm()) {
            HashMap<String, String> postData = new HashMap<>();
            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.UTI_REGISTER, postData, this, true);
            apiRequestTask.b();
        }
    }

    public void onUpdateProfileClick(View v) {
        Intent intent = new Intent(this, EKYCProfile.class);
        intent.putExtra("is_uti_view", true);
        // Started for result with code 1234, which onActivityResult checks before repeating the
        // request.
        startActivityForResult(intent, 1234);
    }

    @Override
    public final void onBoolean(Boolean status) {
        // A false status leaves the fields as they are.
        if (status) {
            // First and last name are joined by one space, e.g. "X" and "Y" give "X Y".
            nameInput.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
            businessNameInput.setText(AppUtils.currentUser.getBusiness_name());
            mobileInput.setText(AppUtils.currentUser.getMobile());
            emailInput.setText(AppUtils.currentUser.getEmail());
            // Five profile parts are joined with single spaces into one address line, in the order
            // address, city, taluka, district, state.
            addressInput.setText(AppUtils.currentUser.getAddress() + " " + AppUtils.currentUser.getCity() + " " + AppUtils.currentUser.getTaluka() + " " + AppUtils.currentUser.getDist() + " " + AppUtils.currentUser.getState());
            pincodeInput.setText(AppUtils.currentUser.getPincode());
            aadhaarInput.setText(AppUtils.currentUser.getAdhar_no());
            panInput.setText(AppUtils.currentUser.getPan_no());
        }
    }
}
