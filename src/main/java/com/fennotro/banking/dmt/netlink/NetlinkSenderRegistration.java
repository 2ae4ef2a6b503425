/*
 * Registers a sender from a 10-digit mobile number and a name, then reports RESULT_OK back to the
 * calling screen and closes. onRegisterClick validates the fields and posts them encrypted through
 * ApiRequestTask, and the reply arrives in onStatus. A status "1" reply and an OK result for
 * request 1111 both end the screen the same way.
 */
package com.fennotro.banking.dmt.netlink;

import app.submit.FormUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;

import org.json.JSONObject;


public class NetlinkSenderRegistration extends AppCompatActivity implements StatusCallback {

    public TextInputEditText txtMobileNumber, txtName;
    public Button btnRegister;

    /**
     * The Up arrow acts as Back.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_sender_registration);

        getSupportActionBar().setTitle(R.string.sender_registration);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtName = findViewById(R.id.txtName);
        btnRegister = findViewById(R.id.btnRegister);

        // A passed-in number only prefills the field; it is still validated on submit.
        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            txtMobileNumber.setText(intent.getStringExtra("MobileNumber"));
        }

        FormUtils.applyTheme(btnRegister);
    }

    /**
     * An OK result for request 1111 is passed on as this screen's own OK result, with an Intent
     * naming NetlinkMobileVerification, and the screen closes. Any other result leaves it open.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, NetlinkMobileVerification.class);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty mobile, a mobile length other than
     * 10 (9 digits fails), then an empty name. The first two show toasts; the name check shows a
     * field error and takes focus.
     */
    public void onRegisterClick(View view) {
        Boolean flag;
        if (FormUtils.isEmpty(txtMobileNumber, "")) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getLength(txtMobileNumber) != 10) {
            flag = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        } else if (FormUtils.isEmpty(txtName, "")) {
            flag = false;
            txtName.setError(getResources().getString(R.string.please_enter_name));
            txtName.requestFocus();
        } else {
            flag = true;
        }
        if (flag) {
            HashMap<String, String> Params = new HashMap<>();
            // The mobile number goes through putEncodedText and the trimmed name through
            // AppUtils.encrypt, so both are sent encrypted.
            FormHelpers.putEncodedText(txtMobileNumber, Params, "mobile_number");
            Params.put("name", AppUtils.encrypt(txtName.getText().toString().trim()));
            ApiRequestTask getData = new ApiRequestTask(this, NetlinkSenderRegistration.this, ApiUrls.SENDER_REGISTRATION_URL, Params, this, true);
            getData.b();
        }
    }

    /**
     * Handles only callbacks with flag false. Status "1" toasts the server message and returns OK
     * to the caller; any other status only toasts. Malformed JSON or a missing status or message
     * key is caught and printed, with no toast.
     */
    @Override
    public final void onStatus(String result, boolean flag) {
        if (!flag) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(NetlinkSenderRegistration.this, message);
                    Intent intent = new Intent(this, NetlinkMobileVerification.class);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(NetlinkSenderRegistration.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
