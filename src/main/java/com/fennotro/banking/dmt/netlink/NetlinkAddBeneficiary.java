/*
 * Adds a bank beneficiary for a sender and can first verify the account to show the holder's name.
 * onCreate reads the sender's mobile number and id from the intent, then at once requests the bank
 * list that fills the bank autocomplete. Add and Verify both run validateForm first, then post the
 * same encrypted form fields to different endpoints. All three requests come back to the single
 * onStatus. The requestType field, set just before each request, tells onStatus which reply it is
 * handling; a successful add sets RESULT_OK and closes the screen.
 */
package com.fennotro.banking.dmt.netlink;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.netlink.BankInfo;

import app.banking.ui.ActionClickListener;
import app.format.FormHelpers;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetlinkAddBeneficiary extends AppCompatActivity implements StatusCallback {

    public String mobileNumber, senderId;
    public TextInputEditText beneficiaryNameInput, ifscInput, accountNumberInput;
    public AutoCompleteTextView bankInput;
    public Button addButton, verifyButton;
    public TextView bankIdView;
    /**
     * Set immediately before each request so onStatus can branch on it. It holds only the kind of
     * the most recent request.
     */
    public Integer requestType = 0;
    /**
     * These codes are compared with compareTo in onStatus, so matching is by numeric value, not by
     * the identity of the boxed Integer.
     */
    public final Integer REQUEST_FETCH_BANKS = 1, REQUEST_ADD = 2, REQUEST_VERIFY = 3;
    /**
     * Stays null until the bank-list reply is handled. onStatus then replaces it with a new list
     * even when the reply reports failure or cannot be parsed.
     */
    public ArrayList<BankInfo> bankList;
    public TextInputLayout nameLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, putting an error on that
     * field and focusing it. The order is name, a bank id present, that id being among the fetched
     * banks, IFSC present, IFSC of at least 11 characters, and account number. For example, a
     * 10-character IFSC sets the valid-IFSC error and leaves the account number unchecked.
     */
    public final Boolean validateForm() {
        Boolean isValid = true;
        View focusField = null;

        if (FormUtils.isEmpty(beneficiaryNameInput, "")) {
            isValid = false;
            focusField = beneficiaryNameInput;
            beneficiaryNameInput.setError(getResources().getString(R.string.please_enter_beneficiary_name));
        } else if (FormUtils.isTextViewEmpty(bankIdView, "")) {
            isValid = false;
            focusField = bankInput;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
        } else {
            // The selected bank id must be one of the fetched banks
            String bankId = FormUtils.getText(bankIdView);
            ArrayList<BankInfo> bankIdList = bankList;
            Boolean isValidBId = false;

            // Compares each trimmed id from the fetched list with the untrimmed bankIdView text.
            // The scan keeps going after a match, but the outcome is the same.
            for (int i = 0; i < bankIdList.size(); i++) {
                if (bankIdList.get(i).bankId.trim().equals(bankId)) {
                    isValidBId = true;
                }
            }
            if (isValidBId) {
                if (FormUtils.isEmpty(ifscInput, "")) {
                    isValid = false;
                    focusField = ifscInput;
                    ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                } else if (FormHelpers.getTextLength(ifscInput) < 11) {
                    isValid = false;
                    focusField = ifscInput;
                    ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                } else if (FormUtils.isEmpty(accountNumberInput, "")) {
                    isValid = false;
                    focusField = accountNumberInput;
                    accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                }
            } else {
                isValid = false;
                focusField = bankInput;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
            }
        }

        // Every failing branch assigns focusField, so it is non-null here.
        if (!isValid) {
            focusField.requestFocus();
        }
        return isValid;
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            // The response belongs to the request that was sent last
            if (requestType.compareTo(REQUEST_ADD) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(
                                NetlinkAddBeneficiary.this,
                                message
                        );
                        // The intent only carries the class as result data; what happens on
                        // RESULT_OK is left to the caller.
                        Intent intent = new Intent(NetlinkAddBeneficiary.this, NetlinkBeneficiaries.class);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        AppUtils.showToast(
                                NetlinkAddBeneficiary.this,
                                message
                        );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_VERIFY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        // The holder name from the verify reply is shown with the bank, IFSC and
                        // account number exactly as they are currently typed. The name is also
                        // passed to the OK button's listener together with the dialog.
                        String accountHolderName = jsonObject.getString("name");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NetlinkAddBeneficiary.this);
                        // The dialog cannot be dismissed by back press or an outside touch;
                        // btnOK's listener receives the dialog instance.
                        alertDialog.setCancelable(false);
                        LayoutInflater inflater = LayoutInflater.from(NetlinkAddBeneficiary.this);
                        View view = inflater.inflate(R.layout.verify_account_dialog, null);
                        TextView tvMessage = view.findViewById(R.id.tvMessage);
                        TextView tvAccountHolderName = view.findViewById(R.id.tvAccountHolderName);
                        TextView tvBank = view.findViewById(R.id.tvBank);
                        TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                        TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                        Button btnOK = view.findViewById(R.id.btnOK);
                        tvAccountHolderName.setText(accountHolderName);
                        tvMessage.setText(message);
                        tvBank.setText(bankInput.getText().toString().trim());
                        tvIFSCCode.setText(ifscInput.getText().toString().trim());
                        tvAccountNumber.setText(accountNumberInput.getText().toString().trim());
                        alertDialog.setView(view);
                        final AlertDialog dialog = alertDialog.create();
                        dialog.show();
                        btnOK.setOnClickListener(new ActionClickListener(NetlinkAddBeneficiary.this, 5, dialog, accountHolderName));
                        FormUtils.setupButtons(btnOK);
                    } else {
                        AppUtils.showToast(
                                NetlinkAddBeneficiary.this,
                                message
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_FETCH_BANKS) == 0) {
                // The list is reset before parsing, so a failed or malformed reply still leaves a
                // non-null list, possibly empty or partly filled.
                bankList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        JSONArray array = object.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String name = obj.getString("name");
                            String bankID = "";
                            // bankID and defaultIFSC are optional in each entry and default to
                            // empty strings. name is required: a missing name throws, which ends
                            // the loop but keeps the entries parsed so far.
                            if(obj.has("bankID")) {
                                bankID = obj.getString("bankID");
                            }
                            String IFSC = "";
                            if(obj.has("defaultIFSC")){
                                IFSC = obj.getString("defaultIFSC");
                            }

                            BankInfo info = new BankInfo(name, bankID, IFSC);
                            bankList.add(info);
                        }
                    } else {
                        String message = object.getString("message");
                        AppUtils.showToast(
                                NetlinkAddBeneficiary.this,
                                message
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is attached after the try block, so it is set even when parsing
                // failed part-way. ArrayAdapter displays each BankInfo through its toString.
                ArrayAdapter adapter = new ArrayAdapter<BankInfo>(NetlinkAddBeneficiary.this, R.layout.list_item, R.id.txt, bankList);
                bankInput.setAdapter(adapter);
                // Suggestions appear only after three characters have been typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new ItemClickListener(NetlinkAddBeneficiary.this, 8));
            }
        }
    }

    /**
     * Runs only when validateForm passes. The bank is sent as the visible bank name from
     * bankInput, not as the id held in bankIdView.
     */
    public void onAddClick(View view) {
        if (validateForm()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile_number", AppUtils.encrypt(mobileNumber));
            map.put("sender_id", AppUtils.encrypt(senderId));
            FormHelpers.putEncodedText(beneficiaryNameInput, map, "bene_name");
            map.put("bank", AppUtils.encrypt(bankInput.getText().toString().trim()));
            FormHelpers.putEncodedText(accountNumberInput, map, "account_number");
            FormHelpers.putEncodedText(ifscInput, map, "ifsc");

            // requestType must be set before the request is started so that onStatus routes the
            // reply to the add branch.
            requestType = REQUEST_ADD;
            new ApiRequestTask(this, this,
                    ApiUrls.NETLINK_ADD_BENEFICIARY, map,
                    this, true)
                    .b();
        }
    }

    /**
     * Sends the same fields as onAddClick but to the verify endpoint. The different order of puts
     * has no effect on a HashMap.
     */
    public void onVerifyClick(View view) {
        if (validateForm()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile_number", AppUtils.encrypt(mobileNumber));
            map.put("bank", AppUtils.encrypt(bankInput.getText().toString().trim()));
            FormHelpers.putEncodedText(accountNumberInput, map, "account_number");
            FormHelpers.putEncodedText(ifscInput, map, "ifsc");
            map.put("sender_id", AppUtils.encrypt(senderId));
            FormHelpers.putEncodedText(beneficiaryNameInput, map, "bene_name");

            requestType = REQUEST_VERIFY;
            new ApiRequestTask(this, this,
                    ApiUrls.NETLINK_VERIFY_BENEFICIARY, map,
                    this, true)
                    .b();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_add_beneficiary);

        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        ifscInput = findViewById(R.id.txtIFSCCode);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        addButton = findViewById(R.id.btnAdd);
        bankIdView = findViewById(R.id.tvBankID);
        verifyButton = findViewById(R.id.btnVerify);
        nameLayout = findViewById(R.id.txtIpBeneficiaryName);

        Intent intent = getIntent();
        // Both extras are required. Without them mobileNumber and senderId stay null and are later
        // passed to AppUtils.encrypt as null.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("SenderID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            senderId = intent.getStringExtra("SenderID");
        }

        // IFSC input is forced to upper case and cut at 11 characters while typing, which pairs
        // with the length check in validateForm.
        ifscInput.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(11)
        });

        // The bank list is requested on every creation with an empty parameter map; bankList stays
        // null until this reply is handled.
        requestType = REQUEST_FETCH_BANKS;
        new ApiRequestTask(this, this, ApiUrls.NETLINK_FETCH_BANKS, new HashMap<String, String>(), this, true).b();
        FormUtils.setupButtons(addButton, verifyButton);
    }
}
