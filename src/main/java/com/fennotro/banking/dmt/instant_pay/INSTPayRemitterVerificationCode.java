/*
 * Collects a six-character one-time code and sends it to one of two endpoints: one confirms a
 * remitter, the other confirms that a beneficiary is deleted. onCreate reads the remitter id from
 * the launching intent, plus either a mobile number or a beneficiary id. It also wires the in-app
 * keyboard to the OtpView, so that either a completed OTP or a keyboard submit leads to verifyOtp.
 * verifyOtp checks the code, builds the encrypted parameter map and starts the request, and
 * onStatus parses the JSON reply. On success onStatus sets RESULT_OK with an intent naming the
 * next screen and closes; isDeleteBeneficiary, fixed in onCreate, decides both the fields sent and
 * how the reply is handled.
 */
package com.fennotro.banking.dmt.instant_pay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.listeners.OtpTouchListener;

import com.mukesh.OtpView;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

import app.keyboard.SubmitListener;

import org.json.JSONException;
import org.json.JSONObject;

public class INSTPayRemitterVerificationCode extends AppCompatActivity implements StatusCallback, SubmitListener {

    public OtpView otpView;
    public InAppKeyboard keyboard;
    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Filled from the launching intent in onCreate. At most one of mobileNumber and beneficiaryId
     * is set, because onCreate reads them in exclusive branches.
     */
    public String remitterId, mobileNumber, beneficiaryId;
    /**
     * Boxed flags start false, so a launch without these extras takes the remitter path and names
     * the mobile-verification screen in the result.
     */
    public Boolean isRegistration = false, isDeleteBeneficiary = false;

    public final void verifyOtp() {
        Boolean isValid = true;
        View focusField = null;

        // Rejects any trimmed text that is not exactly six characters, so "12345" fails and
        // "123456" passes. The empty test is already covered by the length test, and only the
        // length is checked, not whether the characters are digits.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            isValid = false;
            focusField = otpView;
            Resources resources = getResources();
            AppUtils.showToast(this, resources.getString(R.string.please_enter_valid_otp));
        }

        if (isValid) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("remitterid", AppUtils.encrypt(remitterId));
            map.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));

            // Deleting a beneficiary and verifying a remitter use different endpoints
            String url;
            if (isDeleteBeneficiary){
                // The delete request carries beneficiaryid in place of mobile_number; remitterid
                // and otp are sent on both paths.
                map.put("beneficiaryid", AppUtils.encrypt(beneficiaryId));
                url = ApiUrls.INST_PAY_DELETE_BENEFICIARY_OTP;
            }else{
                map.put("mobile_number", AppUtils.encrypt(mobileNumber));
                url = ApiUrls.INST_PAY_VERIFY_REMITTER_OTP;
            }

            new ApiRequestTask(this, this,
                    url, map,
                    this, true)
                    .b();
        }
        else {
            // focusField is assigned whenever isValid becomes false, so it is non-null here.
            focusField.requestFocus();
        }
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // An error reply is ignored entirely: no toast is shown and the screen stays open.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status "1" is success. Any other value only shows the server message and leaves
                // the screen open for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(
                            INSTPayRemitterVerificationCode.this,
                            message
                    );

                    Intent intent = null;

                    if(isDeleteBeneficiary){
                        intent = new Intent(INSTPayRemitterVerificationCode.this, INSTPayBeneficiaries.class);
                    }else{
                        // A missing data, remitter, id or is_verified key throws JSONException,
                        // which the catch below only logs, so no result is set and the screen
                        // stays open.
                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                        JSONObject remitterJSON = dataJSON.getJSONObject("remitter");
                        String remitterId = remitterJSON.getString("id");
                        String isVerified = remitterJSON.getString("is_verified");

                        // An unverified remitter leaves the screen open
                        if (!isVerified.equals("1")) {
                            return;
                        }
                        // isRegistration only chooses which class the result intent names; the
                        // intent is handed back through setResult and is not started here.
                        if (isRegistration){
                            intent = new Intent(INSTPayRemitterVerificationCode.this, INSTPayRemitterRegistration.class);
                        }else {
                            intent = new Intent(INSTPayRemitterVerificationCode.this, INSTPayMobileVerification.class);
                        }
                    }
                    // The caller receives RESULT_OK with this intent as its data.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    AppUtils.showToast(
                            INSTPayRemitterVerificationCode.this,
                            message
                    );
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_remitter_verification_code);

        otpView = findViewById(R.id.otp_view);
        keyboard = findViewById(R.id.keyboard);
        TextView tvMessage = findViewById(R.id.tvMessage);
        otpView.setOnTouchListener(new OtpTouchListener(this, 13));
        // The in-app keyboard gets an InputConnection created from the OtpView, and this activity
        // becomes its submit listener through onSubmit.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        Intent intent = getIntent();
        // Extras are read in nested order. Without RemitterID nothing is read at all. With
        // MobileNumber the remitter path is taken and isRegistration may be set. Otherwise
        // BeneficiaryID and isDeleteBeneficiary must both be present for the delete path.
        if (intent.hasExtra("RemitterID")) {
            remitterId = intent.getStringExtra("RemitterID");
            if (intent.hasExtra("MobileNumber")) {
                mobileNumber = intent.getStringExtra("MobileNumber");
                if (intent.hasExtra("isRegistration")){
                    isRegistration = intent.getBooleanExtra("isRegistration", false);
                }
            }else if (intent.hasExtra("BeneficiaryID") && intent.hasExtra("isDeleteBeneficiary")){
                beneficiaryId = intent.getStringExtra("BeneficiaryID");
                isDeleteBeneficiary = intent.getBooleanExtra("isDeleteBeneficiary", false);
            }
        }

        // Finishing the OTP entry starts verification without a submit press, so verifyOtp can be
        // reached from this listener or from onSubmit.
        otpView.setOtpCompletionListener(otp -> verifyOtp());

    }

    @Override
    public final void onSubmit(Boolean check) {
        // Only a submit flagged true verifies; false does nothing.
        if (check){
            verifyOtp();
        }
    }
}
