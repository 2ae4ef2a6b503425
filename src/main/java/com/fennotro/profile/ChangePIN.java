/*
 * Lets the user change their PIN. onChangePINClick checks the existing and new PIN fields in a
 * fixed order, stops at the first problem, and marks and focuses that field. If all checks pass,
 * it sends both PINs to the CHANGE_PIN endpoint. The server's reply comes back through onStatus,
 * which maps the result code to a toast and closes the screen on success. onCreate must bind the
 * two fields before any click is handled.
 */
package com.fennotro.profile;

import app.submit.FormUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;

public class ChangePIN extends AppCompatActivity implements StatusCallback {

    public EditText oldPINField, newPINField;

    public void onChangePINClick(View v){
        Boolean cancel = false;
        View focusView = null;
        // The checks form an else-if chain, so only the first failing field gets an error, even if
        // both are empty.
        if (FormUtils.isEmpty(oldPINField, "")) {
            oldPINField.setError(getResources().getString(R.string.please_enter_existing_PIN));
            focusView = oldPINField;
            cancel = true;
        } else if (FormUtils.isEmpty(newPINField, "")) {
            newPINField.setError(getResources().getString(R.string.please_enter_new_PIN));
            focusView = newPINField;
            cancel = true;
        } else if (FormHelpers.getTrimmedText(oldPINField).equals(newPINField.getText().toString().trim())) {
            newPINField.setError(getResources().getString(R.string.old_and_new_security_access_pin_cannot_be_same));
            focusView = newPINField;
            cancel = true;
        }
        // Every failing branch above sets focusView, so it is never null here.
        if(cancel){
            focusView.requestFocus();
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The two PINs are stored differently: the old one goes through FormUtils.putText,
            // while the new one is trimmed and passed through AppUtils.encrypt.
            FormUtils.putText(oldPINField, params, "old_pin");
            params.put("new_pin", AppUtils.encrypt(newPINField.getText().toString().trim()));
            // This activity is given as the callback, so the server's reply arrives in onStatus.
            new ApiRequestTask(this, this, ApiUrls.CHANGE_PIN, params, this, true).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Error responses are ignored. A success reply is compared against three result codes: 46
     * shows a success toast and closes the screen, 47 reports that the change failed, and 48
     * reports a wrong old PIN. Any other reply gives no feedback.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if(!isError){
            if(response.equals(ErrorCodes.ERROR_CODE_46.toString())){
                AppUtils.showToast(this, getResources().getString(R.string.PIN_changed_successfully));
                finish();
            } else if(response.equals(ErrorCodes.ERROR_CODE_47.toString())){
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_change_security_access_pin));
            } else if (response.equals(ErrorCodes.ERROR_CODE_48.toString())) {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_old_PIN));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        oldPINField = findViewById(R.id.txtExistingPIN);
        newPINField = findViewById(R.id.txtNewPIN);

        Button changePINBtn = findViewById(R.id.btnChangePIN);
        FormUtils.applyStyle(changePINBtn);
    }
}
