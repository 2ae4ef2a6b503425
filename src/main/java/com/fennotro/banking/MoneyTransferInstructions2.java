/*
 * Lists the banking services that are not active yet, with their activation charges, and submits
 * an activation request for the chosen one after KYC and, for DMT2 and AEPS2, e-KYC checks.
 * onCreate sets state to loadState and starts the charges request, and onStatus builds the radio
 * group from HomeActivity.serviceStatusList. A missing e-KYC sends the user to the EKYC screen,
 * and its RESULT_OK triggers a follow-up request in onActivityResult. onActivation replaces this
 * screen with MoneyTransferRequest2 once activation succeeds or has been requested.
 */
package com.fennotro.banking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.dispatch.CallbackDispatcher;

import dialogs.ConfirmDialog;

import com.fennotro.HomeActivity;
import com.fennotro.MultiActionListener;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.AppUtils;
import com.fennotro.data.KycStatus;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import app.work.DialogMessage;
import app.work.DialogTitle;
import app.work.ApiResponseHandler;

import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONObject;

import activation.ActivationCallback;
import moneytransfer.RequestTypes;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

public class MoneyTransferInstructions2 extends AppCompatActivity implements StatusCallback, ActivationCallback, BooleanCallback {

    /**
     * When non-empty, only the radio button whose service id equals this tag stays visible.
     */
    public String serviceTag = "";
    public TextView instructionsText, termsText;
    public Button proceedButton;
    public RadioGroup serviceRadioGroup;

    /**
     * These start at "0.00", but a key missing from the reply sets "0". So a missing
     * "dmt_activation" key makes the DMT label end in "0", while a reply that is not JSON at all
     * leaves "0.00".
     */
    public String dmtActivation = "0.00", aepsActivation = "0.00", dmt2Activation = "0.00", aeps2Activation = "0.00";
    public Integer state = 0;
    /**
     * This is the only state defined here, so onStatus handles nothing except the charges reply.
     */
    public final Integer loadState = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_instructions2);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView instructions1 = findViewById(R.id.text1);
        instructionsText = findViewById(R.id.text2);
        termsText = findViewById(R.id.text3);
        proceedButton = findViewById(R.id.btnProceed);
        serviceRadioGroup = findViewById(R.id.radioGroup);

        // Links "Terms & Conditions" in termsText to a click handler built from this activity.
        AppUtils.linkifyText(termsText, new Pair[]{new Pair<>("Terms & Conditions", new androidx.appcompat.app.c_2(this, 10))});

        HashMap<String, String> data = new HashMap<>();
        // Set before the request starts so that onStatus parses the reply as charges.
        state = loadState;
        new ApiRequestTask(this, this, ApiUrls.ACTIVATION_CHARGES, data, this, true).b();

        FormUtils.styleButtons(proceedButton);

        Intent intent = getIntent();
        if (intent.hasExtra("tag")) {
            serviceTag = intent.getStringExtra("tag");
        }
    }

    /**
     * A service must be selected and account KYC must be VERIFIED before any request is sent.
     */
    public void onProceedClick(View view) {
        Boolean serviceChecked = false;
        // Every child is cast to RadioButton, and buttons hidden by the serviceTag filter are
        // still counted.
        for (int i = 0; i < serviceRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) serviceRadioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                serviceChecked = true;
                break;
            }
        }

        if (serviceChecked) {
            if (AppUtils.currentUser.getKyc_status().equals(KycStatus.VERIFIED.toString())) {
                int id = serviceRadioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = serviceRadioGroup.findViewById(id);

                String selectedTag = (String) selectedRadioButton.getTag();
                // The ACTION_CODE_9 and ACTION_CODE_16 tags are submitted directly, while
                // ACTION_CODE_27 and ACTION_CODE_29 also need ekyc_status VERIFIED. Otherwise the
                // EKYC screen opens under request code 9999.
                if (selectedTag.equals(RequestCodes.ACTION_CODE_9.toString()) || selectedTag.equals(RequestCodes.ACTION_CODE_16.toString())) {
                    submitRequest();
                } else if (selectedTag.equals(RequestCodes.ACTION_CODE_27.toString()) || selectedTag.equals(RequestCodes.ACTION_CODE_29.toString())) {
                    if (AppUtils.currentUser.getEkyc_status().equals(KycStatus.VERIFIED.toString())) {
                        submitRequest();
                    } else {
                        Intent intent = new Intent(MoneyTransferInstructions2.this, EKYC.class);
                        intent.putExtra("isInstructions2", true);
                        startActivityForResult(intent, 9999);
                    }
                }
            } else {
                // When KYC is not verified, no request is sent and a dialog offers to upload KYC
                // or cancel.
                DialogTitle title = new DialogTitle(27, getResources().getString(R.string.kyc_not_verified), TextAlignment.CENTER);
                DialogMessage message = new DialogMessage(getResources().getString(R.string.kyc_not_verified_msg), TextAlignment.CENTER);
                DialogButton yes = new DialogButton(getResources().getString(R.string.upload_kyc), R.drawable.ic_baseline_check_30, new CallbackDispatcher(this, 14));
                DialogButton no = new DialogButton(getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new MultiActionListener(this, 6));
                new ConfirmDialog(this, title, message, false, yes, no, -111, null).show();
            }
        } else {
            // Also shown when the charges reply has not arrived yet and the group is still empty.
            AppUtils.showToast(MoneyTransferInstructions2.this, getResources().getString(R.string.please_select_the_services_you_want_to_activate));
        }
    }

    @Override
    public final void onBoolean(Boolean checked) {
    }

    /**
     * Uses the same tag-to-RequestTypes mapping as submitRequest in MoneyTransferInstructions1; an
     * unmatched tag sends "0". A radio button must be checked before this is called.
     */
    public final void submitRequest() {
        HashMap<String, String> data = new HashMap<>();
        int id = serviceRadioGroup.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = serviceRadioGroup.findViewById(id);
        String selectedTag = (String) selectedRadioButton.getTag();
        Integer request_type = 0;
        if (selectedTag.equals(RequestCodes.ACTION_CODE_9.toString())) {
            request_type = RequestTypes.DMT;
        } else if (selectedTag.equals(RequestCodes.ACTION_CODE_16.toString())) {
            request_type = RequestTypes.AEPS;
        } else if (selectedTag.equals(RequestCodes.ACTION_CODE_27.toString())) {
            request_type = RequestTypes.DMT2;
        } else if (selectedTag.equals(RequestCodes.ACTION_CODE_29.toString())) {
            request_type = RequestTypes.AEPS2;
        }
        data.put("request_type", AppUtils.encrypt(request_type.toString()));
        new androidx.fragment.app.KindRequest(this, MoneyTransferInstructions2.this, data, (this), Boolean.TRUE, 4).f();
    }

    @Override
    public final void onStatus(String result, boolean isConnected) {
        if (!isConnected) {
            if (state.compareTo(loadState) == 0) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String pan_verification;
                    // Each key is checked with has() before it is read, so an absent field falls
                    // back to "0" and the remaining fields are still read. Only a reply that is
                    // not JSON skips all of them.
                    if(jsonObject.has("pan_verification")){
                        pan_verification = jsonObject.getString("pan_verification");
                    }else{
                        pan_verification = "0";
                    }
                    instructionsText.setText(getResources().getString(R.string.dmt_inst_2,pan_verification));

                    if(jsonObject.has("dmt_activation")){
                        dmtActivation = jsonObject.getString("dmt_activation");
                    }else{
                        dmtActivation = "0";
                    }

                    if(jsonObject.has("dmt2_activation")){
                        dmt2Activation = jsonObject.getString("dmt2_activation");
                    }else{
                        dmt2Activation = "0";
                    }

                    if(jsonObject.has("aeps_activation")){
                        aepsActivation = jsonObject.getString("aeps_activation");
                    }else{
                        aepsActivation = "0";
                    }

                    if(jsonObject.has("aeps2_activation")){
                        aeps2Activation = jsonObject.getString("aeps2_activation");
                    }else{
                        aeps2Activation = "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even after a parse failure. A service is offered only if its status is
                // true, its type is "3" and the check below passes.
                for (ServiceStatus status : HomeActivity.serviceStatusList) {
                    if (status.getStatus()) {
                        if (status.getType().equals("3")) {
                            // Only offer services that are not active yet
                            boolean status1;
                            // Each of the four known service ids is checked against the service
                            // status by name. Any other id makes status1 false, so only these four
                            // can ever appear.
                            if (status.getService_id().equals(RequestCodes.ACTION_CODE_9.toString())) {
                                status1 = !ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList);
                            } else if (status.getService_id().equals(RequestCodes.ACTION_CODE_27.toString())) {
                                status1 = !ServiceStatus.getServiceStatus("DMT2", HomeActivity.serviceStatusList);
                            } else if (status.getService_id().equals(RequestCodes.ACTION_CODE_16.toString())) {
                                status1 = !ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList);
                            } else status1 = status.getService_id().equals(RequestCodes.ACTION_CODE_29.toString()) && !ServiceStatus.getServiceStatus("AePS2", HomeActivity.serviceStatusList);
                            if (status1) {
                                RadioButton radioButton = new RadioButton(this);
                                String serviceID = status.getService_id();
                                String charges = "0.00";
                                if (serviceID.equals(RequestCodes.ACTION_CODE_9.toString())) {
                                    charges = dmtActivation;
                                } else if (serviceID.equals(RequestCodes.ACTION_CODE_16.toString())) {
                                    charges = aepsActivation;
                                } else if (serviceID.equals(RequestCodes.ACTION_CODE_27.toString())) {
                                    charges = dmt2Activation;
                                } else if (serviceID.equals(RequestCodes.ACTION_CODE_29.toString())) {
                                    charges = aeps2Activation;
                                }
                                // The tag holds the service id, which is what onProceedClick and
                                // submitRequest read back.
                                radioButton.setTag(serviceID);
                                radioButton.setText(status.getService_name() + " (" + getResources().getString(R.string.charges) + ": " + getResources().getString(R.string.rupee) + " " + charges + ")");
                                radioButton.setPadding(10, 0, 0, 0);
                                // A non-empty serviceTag hides every other button, but the
                                // matching one still has to be ticked.
                                if (!serviceTag.equals("")) {
                                    if (serviceTag.equals(status.getService_id())) {
                                        radioButton.setVisibility(View.VISIBLE);
                                    } else {
                                        radioButton.setVisibility(View.GONE);
                                    }
                                }
                                // Appended without clearing the group, so a repeated charges reply
                                // would duplicate the buttons.
                                serviceRadioGroup.addView(radioButton);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivation(boolean activated, String msgCode) {
        if (activated) {
            finish();
            Intent intent = new Intent(MoneyTransferInstructions2.this, MoneyTransferRequest2.class);
            startActivity(intent);
        } else if (msgCode.equals(ErrorCodes.ACTIVATION_REQUESTED.toString())) {
            finish();
            Intent intent = new Intent(MoneyTransferInstructions2.this, MoneyTransferRequest2.class);
            startActivity(intent);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            if (resultCode == Activity.RESULT_OK) {
                new ApiResponseHandler(this, MoneyTransferInstructions2.this, this, true, 7).sendRequest();
            }
        }
    }
}
