/*
 * Entry screen of the transfer flow: the user types a remitter mobile number on an in-app
 * keyboard, and submitting it runs a lookup whose status picks the next screen. Status 1 opens
 * Pay2NewDMTBeneficiaries with the remitter data and closes this screen. Status 3 opens
 * registration and status 4 opens code verification, both for result 1234. An OK result repeats
 * the lookup, so the flow can then reach status 1.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;

import app.banking.callbacks.LookupCallback;
import app.format.FormHelpers;
import app.keyboard.SubmitListener;
import app.listeners.OtpTouchListener;
import app.submit.FormUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.ArrayList;
import java.util.HashMap;

public class Pay2NewDMTMobileVerification extends AppCompatActivity implements SubmitListener, LookupCallback {
    public InAppKeyboard keyboard;
    public TextInputEditText mobileInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtmobile_verification);

        keyboard = findViewById(R.id.keyboard);

        mobileInput = findViewById(R.id.txtMobileNumber);
        mobileInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileInput.setTextIsSelectable(true);
        mobileInput.setOnTouchListener(new OtpTouchListener(this, 16));

        // Input comes from the in-app keyboard instead of the system one
        EditorInfo ei = new EditorInfo();
        // The field's own input connection is handed to the keyboard, and the keyboard's submit
        // action calls back into onSubmit.
        InputConnection ic = mobileInput.onCreateInputConnection(ei);
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
    }

    @Override
    public final void onSubmit(Boolean submitted) {
        Boolean cancel = false;
        if (FormUtils.isEmpty(mobileInput, "")) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        }

        if (!cancel) {
            lookupMobile();
        }
    }

    public final void lookupMobile() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile", AppUtils.encrypt(mobileInput.getText().toString().trim()));
        new ModeRequest(this, this, ApiUrls.LOOKUP_MOBILE, data, this, true, 10).l();
    }

    @Override
    public final void onLookupResult(String status, String mobile, String firstName, String lastName, String address, String city, String state, String pincode, String limitConsumed, String limitAvailable, ArrayList beneficiaries, String otpReference) {
        // A status other than 1, 3 or 4 leads to no navigation, and the user stays on this screen.
        Intent intent = null;
        if (status.equals("1")) {
            intent = new Intent(this, Pay2NewDMTBeneficiaries.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("firstName", firstName);
            intent.putExtra("lastName", lastName);
            intent.putExtra("address", address);
            intent.putExtra("city", city);
            intent.putExtra("state", state);
            intent.putExtra("pincode", pincode);
            intent.putExtra("limitConsumed", limitConsumed);
            intent.putExtra("limitAvailable", limitAvailable);
            intent.putExtra("beneficiaries", beneficiaries);
            startActivity(intent);
            finish();
        } else if (status.equals("3")) {
            intent = new Intent(this, Pay2NewDMTRemitterRegistration.class);
            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
            // Request code 1234 is shared with the status 4 case, and onActivityResult treats both
            // returns the same way.
            startActivityForResult(intent, 1234);
        } else if (status.equals("4")) {
            intent = new Intent(this, Pay2NewDMTVerificationCode.class);
            intent.putExtra("otpReference", otpReference);
            intent.putExtra("isMobileVerification", true);
            startActivityForResult(intent, 1234);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After registration or code entry returns OK, the same number is looked up again. A
        // cancel leaves the user on this screen with the number still entered.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            lookupMobile();
        }
    }
}
