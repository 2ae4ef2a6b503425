/*
 * Lets the user choose DMT or AePS activation and submit the request. onCreate shows each choice
 * only when its action code is active in HomeActivity.serviceStatusList, hides the other choice
 * when an intent extra marks one as already active, links the terms text and fetches activation
 * charges. onStatus writes those charges into the choice labels. onProceedClick checks that a
 * choice is made and that both KYC statuses are verified, then sends the encrypted request type or
 * shows a KYC dialog. openRequestScreen then moves on to MoneyTransferRequest.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.fragment.app.KindRequest;
import androidx.recyclerview.widget.q0_2;

import com.fennotro.HomeActivity;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.KycStatus;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.work.ApiResponseHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import dialogs.ConfirmDialog;

import app.dispatch.CallbackDispatcher;

import app.submit.FormUtils;

import java.util.HashMap;

import moneytransfer.MoneyTransferRequestCallback;
import moneytransfer.RequestTypes;

import org.json.JSONObject;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

public class MoneyTransferInstructions extends AppCompatActivity implements StatusCallback, MoneyTransferRequestCallback, BooleanCallback {

    public RadioButton dmtRadio, aepsRadio;
    public Button proceedButton;
    public TextView dmtInstructionText, termsText;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_money_transfer_instructions);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView aepsInstructionText = findViewById(R.id.text1);
        dmtInstructionText = findViewById(R.id.text2);
        termsText = findViewById(R.id.text3);
        proceedButton = findViewById(R.id.btnProceed);
        dmtRadio = findViewById(R.id.cbDMT);
        aepsRadio = findViewById(R.id.cbAEPS);

        // Only the action code is checked here, not the named "DMT"/"AePS" entries that
        // MoneyTransferAEPS3 also requires.
        if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList)) {
            dmtRadio.setVisibility(View.VISIBLE);
        } else {
            dmtRadio.setChecked(false);
            dmtRadio.setVisibility(View.GONE);
        }

        if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList)) {
            aepsRadio.setVisibility(View.VISIBLE);
        } else {
            aepsRadio.setChecked(false);
            aepsRadio.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // Only one extra is consulted. If "DMTStatus" is present, "AEPSStatus" is ignored. A true
        // value hides and unchecks the other option, so only the choice not yet active remains.
        if (intent.hasExtra("DMTStatus")) {
            boolean isDMTService = com.google.android.gms.internal.auth.a_2.r(intent, "DMTStatus", false);
            if (isDMTService) {
                aepsRadio.setChecked(false);
                aepsRadio.setVisibility(View.GONE);
            }
        } else if (intent.hasExtra("AEPSStatus")) {
            boolean isAEPSService = com.google.android.gms.internal.auth.a_2.r(intent, "AEPSStatus", false);
            if (isAEPSService) {
                dmtRadio.setChecked(false);
                dmtRadio.setVisibility(View.GONE);
            }
        }

        // The literal phrase is paired with its click listener and passed to AppUtils.linkifyText
        // for the terms text.
        Pair<String, View.OnClickListener> termsAndCondition = new Pair<>("Terms & Conditions", new c_2(this, 8));

        AppUtils.linkifyText(termsText, new Pair[]{termsAndCondition});

        // Fetches activation charges with an empty parameter map; the reply is handled in
        // onStatus.
        ApiRequestTask getDMTCharges = new ApiRequestTask(MoneyTransferInstructions.this,this,ApiUrls.ACTIVATION_CHARGES,new HashMap<>(),this, true);
        getDMTCharges.b();

        FormUtils.attach(proceedButton);
    }

    public void onProceedClick(View view) {
        // With neither choice checked, a toast is shown and focus moves to the DMT option; nothing
        // is sent.
        if (!dmtRadio.isChecked() && !aepsRadio.isChecked()) {
            AppUtils.showToast(MoneyTransferInstructions.this, getResources().getString(R.string.please_select_the_services_you_want_to_activate));
            dmtRadio.requestFocus();
        } else {
            // Both the KYC and the eKYC status must equal VERIFIED. If either does not, the
            // upload-KYC dialog is shown instead.
            if((AppUtils.currentUser.getKyc_status().equals(KycStatus.VERIFIED.toString()) && AppUtils.currentUser.getEkyc_status().equals(KycStatus.VERIFIED.toString()))) {
                HashMap<String, String> postData = new HashMap<>();

                Integer requestType = 0;
                // If both options are checked, DMT takes precedence because it is tested first.
                if (dmtRadio.isChecked()) {
                    requestType = RequestTypes.DMT;
                } else if (aepsRadio.isChecked()) {
                    requestType = RequestTypes.AEPS;
                }

                // Only the request type is posted, as the encrypted string form of its
                // RequestTypes value.
                postData.put("request_type", AppUtils.encrypt(requestType.toString()));

                KindRequest moneyTransferRequest = new KindRequest(this, this, postData, this, true, 4);
                moneyTransferRequest.f();
            } else {
                DialogTitle title = new DialogTitle(27, getResources().getString(R.string.kyc_not_verified), TextAlignment.CENTER);
                DialogMessage message = new DialogMessage(getResources().getString(R.string.kyc_not_verified_msg), TextAlignment.CENTER);
                DialogButton positiveButton = new DialogButton(getResources().getString(R.string.upload_kyc), R.drawable.ic_baseline_check_30, new q0_2(this, 13));
                DialogButton negativeButton = new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new CallbackDispatcher(this, 13));

                ConfirmDialog confirmDialog = new ConfirmDialog(MoneyTransferInstructions.this, title, message, false, positiveButton, negativeButton, -111, null);
                confirmDialog.show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStatus(String response, boolean isException) {
        // "dmt_activation" and "pan_verification" must both be present; if either is missing,
        // getString throws and no label changes. "aeps_activation" is optional. Example:
        // "dmt_activation" of 100 makes the DMT label the domestic_money_transfer text followed by
        // " (" + charges text + ": " + rupee text + " 100)".
        if (! isException) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String dmtCharges = jsonObject.getString("dmt_activation");
                String panCharges = jsonObject.getString("pan_verification");
                if (jsonObject.has("aeps_activation")) {
                    String aepsCharges = jsonObject.getString("aeps_activation");
                    aepsRadio.setText(getResources().getString(R.string.aadhaar_enabled_payment_system) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + aepsCharges + ")");
                }
                dmtRadio.setText(getResources().getString(R.string.domestic_money_transfer) + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + dmtCharges + ")");
                dmtInstructionText.setText(getResources().getString(R.string.dmt_inst_2, panCharges));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void openRequestScreen(boolean openRequestScreen, String errorCode) {
        // A successful request and the REQUEST_EXISTS error both lead to MoneyTransferRequest.
        // finish runs first so that this screen is not left on the back stack. Any other error
        // code keeps the user here.
        if (openRequestScreen) {
            finish();
            startActivity(new Intent(MoneyTransferInstructions.this, MoneyTransferRequest.class));
        } else if (errorCode.equals(ErrorCodes.REQUEST_EXISTS.toString())) {
            finish();
            startActivity(new Intent(MoneyTransferInstructions.this, MoneyTransferRequest.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same as in MoneyTransferAEPS3: when request code 9999 returns RESULT_OK, the
        // ApiResponseHandler request is sent again with true as its boolean argument.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, this, this, true, 7);
            apiResponseHandler.sendRequest();
        }
    }

    @Override
    public void onBoolean(Boolean status) {

    }
}
