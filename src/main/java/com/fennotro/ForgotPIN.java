/*
 * Screen with one Continue button for asking for a PIN by SMS: after onCreate wires the button to
 * a c_2 listener, onStatus handles the reported outcome, showing a toast and closing the screen on
 * one code while staying open on the other.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;

import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

public class ForgotPIN extends AppCompatActivity implements StatusCallback {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);

        Button btnContinue = (Button) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new c_2(this, 3));
    }

    @Override
    public final void onStatus(String key, boolean status) {
        // Only a false status is acted on; ERROR_CODE_23 leaves via onBackPressed after the toast,
        // ERROR_CODE_24 keeps the screen, and any other key is ignored.
        if (!status) {
            if (key.equals(ErrorCodes.ERROR_CODE_23.toString())){
                AppUtils.showToast(ForgotPIN.this, getResources().getString(R.string.sms_sent));
                onBackPressed();
            }
            else if (key.equals(ErrorCodes.ERROR_CODE_24.toString())){
                AppUtils.showToast(ForgotPIN.this, getResources().getString(R.string.failed_to_send_sms));
            }
        }
    }
}
