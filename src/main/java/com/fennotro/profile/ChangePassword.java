/*
 * Lets a signed-in user change their password. onChangePasswordClick runs the checks in order:
 * each of the three fields must be filled, the new password and its confirmation must match, the
 * new password must differ from the old one, and it must have at least 8 characters. The first
 * failure either marks a field or shows a toast. If every check passes, the request goes to the
 * CHANGE_PASSWORD endpoint. onStatus turns the server's result code into feedback, and on success
 * it closes the screen and logs the user out.
 */
package com.fennotro.profile;

import app.submit.FormUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import app.format.FormHelpers;

public class ChangePassword extends AppCompatActivity implements StatusCallback {

    public TextInputEditText oldPasswordField, newPasswordField, confirmPasswordField;

    public void onChangePasswordClick(View v){
        Boolean cancel = false;
        View focusView = null;
        if(FormUtils.isBlank(oldPasswordField, "")){
            oldPasswordField.setError(getResources().getString(R.string.please_enter_existing_password));
            focusView = oldPasswordField;
            cancel = true;
        } else if(FormUtils.isBlank(newPasswordField, "")) {
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            focusView = newPasswordField;
            cancel = true;
        } else if(FormUtils.isBlank(confirmPasswordField, "")){
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            focusView = confirmPasswordField;
            cancel = true;
        } else if(!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())){
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if(newPasswordField.getText().toString().trim().equals(oldPasswordField.getText().toString().trim())){
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.same_password));
        } else if (FormHelpers.getTextLength(newPasswordField) < 8) {
            newPasswordField.setError(getResources().getString(R.string.new_password_validation));
            focusView = newPasswordField;
            cancel = true;
        }
        if(cancel){
            // Toast-only validation failures leave no field to focus
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The old password is stored through FormHelpers.putEncodedText. The new one is
            // trimmed and passed through AppUtils.encrypt. The confirmation field is not sent.
            FormHelpers.putEncodedText(oldPasswordField, params, "old_password");
            params.put("new_password", AppUtils.encrypt(newPasswordField.getText().toString().trim()));
            new ApiRequestTask(this, this, ApiUrls.CHANGE_PASSWORD, params, this, true).b();
        }
    }

    /**
     * Error responses are ignored. Code 44 means success: the screen closes and AppUtils.logout
     * ends the session. Codes 43, 42 and 45 show a wrong old password, a missing customer, and a
     * general failure. Any other reply gives no feedback.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if(!isError){
            if(response.equals(ErrorCodes.ERROR_CODE_43.toString())){
                AppUtils.showToast(this, getResources().getString(R.string.invalid_old_password));
            } else if(response.equals(ErrorCodes.ERROR_CODE_44.toString())){
                AppUtils.showToast(this, getResources().getString(R.string.password_changed_successfully));
                finish();
                AppUtils.logout(this);
            } else if(response.equals(ErrorCodes.ERROR_CODE_42.toString())){
                AppUtils.showToast(this, getResources().getString(R.string.customer_not_found));
            } else if(response.equals(ErrorCodes.ERROR_CODE_45.toString())){
                AppUtils.showToast(this, getResources().getString(R.string.unable_to_change_password));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        oldPasswordField = findViewById(R.id.txtExistingPassword);
        newPasswordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);

        Button changePassword = findViewById(R.id.btnChangePassword);
        FormUtils.applyStyle(changePassword);
    }

}
