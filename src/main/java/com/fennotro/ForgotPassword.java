/*
 * Lets a user choose a new password for the mobile number received from the launching Intent.
 * onCreate finds the fields and reads the number. onSetPasswordClick validates the two entries,
 * encrypts the number and password, and starts an ApiRequestTask to SET_PASSWORD_URL with this
 * activity as its StatusCallback. onStatus then handles the reply: on success it either logs out
 * when saved credentials exist or simply finishes.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.submit.FormUtils;
import app.format.FormHelpers;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

public class ForgotPassword extends AppCompatActivity implements StatusCallback {

    public EditText newPassword, confirmPassword;
    public Button setPasswordButton;
    /**
     * Stays empty when the Intent has no "MobileNumber" extra, and is then sent as is.
     */
    public String mobileNumber = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        newPassword = (EditText) findViewById(R.id.txtNewPassword);
        confirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);
        setPasswordButton = (Button) findViewById(R.id.btnSetPassword);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")){
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        FormUtils.setUp(setPasswordButton);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, so an empty confirm
     * field is flagged only once the new password is filled in.
     */
    public void onSetPasswordClick(View v){
        Boolean cancel = false;
        View focusView = null;

        // Check for a valid new password.
        if (FormUtils.textEquals(newPassword, "")) {
            cancel = true;
            newPassword.setError(getResources().getString(R.string.please_enter_new_password));
            focusView = newPassword;
        }
        // Check for a valid confirm password.
        else if (FormUtils.textEquals(confirmPassword, "")) {
            cancel = true;
            confirmPassword.setError(getResources().getString(R.string.please_enter_confirm_password));
            focusView = confirmPassword;
        }
        else if (!FormHelpers.getTrimmedText(newPassword).equals(confirmPassword.getText().toString().trim())) {
            cancel = true;
            AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        }
        else if (newPassword.getText().toString().trim().length() < 8) {
            cancel = true;
            newPassword.setError(getResources().getString(R.string.new_password_validation));
            focusView = newPassword;
        }

        if (cancel) {
            // The mismatch case only shows a toast and has no field to focus
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            HashMap<String, String> param = new HashMap<>();
            // Both values pass through AppUtils.encrypt before entering the request map, and the
            // password sent is the trimmed text that was validated.
            param.put("mobile_number", AppUtils.encrypt(mobileNumber));
            param.put("new_password", AppUtils.encrypt(newPassword.getText().toString().trim()));

            ApiRequestTask task = new ApiRequestTask(this, ForgotPassword.this, ApiUrls.SET_PASSWORD_URL, param, ForgotPassword.this, true);
            task.b();

        }

    }

    @Override
    public final void onStatus(String key, boolean status) {
        // Replies are handled only when status is false; key "1" means success, "2" means failure,
        // and any other key is ignored.
        if (!status) {
            if (key.equals("1")) {
                AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.password_set_successfully));

                final SharedPreferences pref = getSharedPreferences("login_pref", MODE_PRIVATE);
                final SharedPreferences googlePref = getSharedPreferences("google_login_pref", MODE_PRIVATE);

                // Saved credentials in either the plain or the Google login preferences now hold
                // the old password, so the user is logged out instead of returning to the previous
                // screen.
                if ((pref.contains("username") && pref.contains("password")) || (googlePref.contains("email") && googlePref.contains("pass"))){
                    AppUtils.logout(ForgotPassword.this);
                }
                else {
                    finish();
                }
            } else if (key.equals("2")){
                AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.unable_to_set_password));
            }
        }
    }

}
