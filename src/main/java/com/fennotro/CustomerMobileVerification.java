/*
 * First step of sign-up: a mobile number is validated and posted to CHECK_MOBILE_URL, and a reply
 * of ERROR_CODE_16 moves on to CustomerVerifyMobileOTP with the trimmed number and the refer code,
 * while ERROR_CODE_17 reports the number as taken. If saved login data exists in either login_pref
 * or google_login_pref, the screen finishes at once; otherwise it reads any Firebase dynamic link
 * from the launching intent, handing this activity to the success and failure listeners.
 */
package com.fennotro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.q0_2;

import app.submit.FormUtils;
import app.tasks.FailureListener;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

public class CustomerMobileVerification extends AppCompatActivity implements StatusCallback {

    public EditText mobileInput; public Button sendButton;
    public LinearLayout referLayout; public TextView referMessage;

    /**
     * Boxed, so onStatus compares it with SEND_OTP_REQUEST by value using compareTo.
     */
    public Integer currentRequest = 0;
    public final Integer SEND_OTP_REQUEST = 2;

    /**
     * Forwarded unchanged to the OTP screen; stays empty unless something holding this activity
     * sets it.
     */
    public String referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_mobile_verification);

        mobileInput = findViewById(R.id.txtMobileNumber); sendButton = findViewById(R.id.btnSend);
        referLayout = findViewById(R.id.refer_layout); referMessage = findViewById(R.id.tvReferMessage);

        SharedPreferences preferences = getSharedPreferences("login_pref", MODE_PRIVATE), googleLoginPreferences = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        // Either a username and password pair or a Google email and pass pair counts as an
        // existing login; both keys of a pair must be present.
        if((preferences.contains("username") && preferences.contains("password")) || (googleLoginPreferences.contains("email") && googleLoginPreferences.contains("pass"))){
            // finish() does not end onCreate, so the click effect below is still applied to the
            // button.
            finish();
        } else {
            // An exception thrown while setting up the lookup, rather than one reported to the
            // failure listener, is only printed.
            try {
                FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(getIntent())
                        .addOnSuccessListener(this, new q0_2(this, 3))
                        .addOnFailureListener(this, new FailureListener(this, 3));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FormUtils.applyClickEffect(sendButton);
    }

    public void onSendClick(View view) {
        boolean flag = true;

        if(FormUtils.isTextEqual(mobileInput, "")) {
            flag = false; mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number)); mobileInput.requestFocus();
        }
        else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            flag = false; mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if(flag) {
            HashMap<String, String> postData = new HashMap<>();
            FormUtils.putText(mobileInput, postData, "mobile");
            currentRequest = SEND_OTP_REQUEST;
            new ApiRequestTask(CustomerMobileVerification.this, this, ApiUrls.CHECK_MOBILE_URL, postData, this, true).b();
        }
    }

    @Override
    public final void onStatus(String message, boolean isError) {
        // Error replies and unknown codes leave the screen unchanged with no message.
        if(!isError) {
            if (currentRequest.compareTo(SEND_OTP_REQUEST) == 0) {
                if (message.equals(ErrorCodes.ERROR_CODE_16.toString())) {
                    Intent intent = new Intent(this, CustomerVerifyMobileOTP.class);
                    intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    intent.putExtra("ReferCode", referCode);
                    startActivity(intent);
                    finish();
                } else if (message.equals(ErrorCodes.ERROR_CODE_17.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.mobile_number_already_exists));
                }
            }
        }
    }
}
