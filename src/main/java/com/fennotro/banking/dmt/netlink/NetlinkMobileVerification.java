/*
 * Asks for a sender's mobile number on an in-app keyboard, checks it with the server, and then
 * opens either the beneficiary list or the UPI transfer screen for that sender. A keyboard submit
 * validates the number and calls checkMobileNumber. onStatus handles three outcomes: a known
 * sender, an unknown sender sent to registration, and an error message. When registration returns
 * RESULT_OK under request code 1234, the same field is checked again, so the flow resumes without
 * retyping; the isUPITransfer extra, read once in onCreate, decides the destination.
 */
package com.fennotro.banking.dmt.netlink;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.listeners.OtpTouchListener;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

import app.keyboard.SubmitListener;

import org.json.JSONObject;

public class NetlinkMobileVerification extends AppCompatActivity implements StatusCallback, SubmitListener {

    public TextInputEditText mobileInput;
    public InAppKeyboard keyboard;
    public Boolean isUpiTransfer = false;

    /**
     * Reads the number from the input at call time, so a recheck after registration uses whatever
     * the field holds at that moment.
     */
    public final void checkMobileNumber() {
        HashMap<String , String> map = new HashMap<>();
        map.put("mobile_number", AppUtils.encrypt(mobileInput.getText().toString().trim()));
        new ApiRequestTask(this, this,
                ApiUrls.NETLINK_CHECK_MOBILE, map,
                this, true).b();
    }

    @Override
    public final void onSubmit(Boolean check) {
        // The number is validated on every submit, whatever the flag says
        Boolean isValid = true;
        if (FormUtils.isEmpty(mobileInput, "")) {
            isValid = false;
            AppUtils.showToast(NetlinkMobileVerification.this, getResources().getString(R.string.please_enter_mobile_number));
        } else if (FormHelpers.getTextLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())){
            isValid = false;
            AppUtils.showToast(NetlinkMobileVerification.this, getResources().getString(R.string.please_enter_valid_mobile_number));
        }
        if (isValid) {
            checkMobileNumber();
        }
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError){
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")){
                    // On status 1, name, mobile and senderID must all be present. Otherwise the
                    // exception is only logged and no screen opens.
                    String senderName = jsonObject.getString("name");
                    String mobile = jsonObject.getString("mobile");
                    String senderId = jsonObject.getString("senderID");
                    Intent intent;
                    // Both destinations receive mobile and sender_id. Only the beneficiary list
                    // also receives the sender name, which matches the three extras
                    // NetlinkBeneficiaries requires before it loads.
                    if (isUpiTransfer) {
                        intent = new Intent(NetlinkMobileVerification.this, NetlinkUPITransfer.class);
                    } else {
                        intent = new Intent(NetlinkMobileVerification.this, NetlinkBeneficiaries.class);
                        intent.putExtra("name", senderName);
                    }
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("sender_id", senderId);
                    startActivity(intent);
                    // This screen closes once a known sender is found, so going back from the next
                    // screen skips it.
                    finish();
                } else if (status.equals("2")) {
                    // Unknown sender: register first, then check again
                    AppUtils.showToast(
                            NetlinkMobileVerification.this,
                            message
                    );
                    Intent intent = new Intent(NetlinkMobileVerification.this, NetlinkSenderRegistration.class);
                    intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    // Started for a result so onActivityResult can repeat the check; this screen
                    // stays open meanwhile.
                    startActivityForResult(intent, 1234);
                } else {
                    AppUtils.showToast(
                            NetlinkMobileVerification.this,
                            message
                    );
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a result other than OK is ignored, and the user can submit
        // again.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                checkMobileNumber();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_mobile_verification);

        mobileInput = findViewById(R.id.txtMobileNumber);
        keyboard = findViewById(R.id.keyboard);

        Intent intent = getIntent();
        if (intent.hasExtra("isUPITransfer")) {
            isUpiTransfer = intent.getBooleanExtra("isUPITransfer", false);
        }

        // The field takes its text from the in-app keyboard through the InputConnection below, and
        // keyboard submits come back to onSubmit.
        mobileInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileInput.setTextIsSelectable(true);
        mobileInput.setOnTouchListener(new OtpTouchListener(this, 14));
        InputConnection inputConnection = mobileInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);
    }
}
