/*
 * Collects a new beneficiary's name, bank, IFSC, account number and mobile number for a remitter
 * and posts them to the add-beneficiary endpoint. onCreate requests the bank list, which onStatus
 * turns into autocomplete suggestions and keeps in bankList for checking the typed bank.
 * onAddClick checks the fields in order and stops at the first failure. When all checks pass it
 * sends the request, and a status 1 reply returns RESULT_OK and closes the screen.
 */
package com.fennotro.banking.dmt.instant_pay;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.ui.adapter.InstPayBeneficiaryItem;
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

public class INSTPayAddBeneficiary extends AppCompatActivity implements StatusCallback {

    public TextInputEditText nameInput;
    public AutoCompleteTextView bankInput;
    public TextInputEditText ifscInput;
    public TextInputEditText accountInput;
    public TextInputEditText mobileInput;
    public TextView bankIdView;
    public Button addButton;

    /**
     * Set from the RemitterID extra only when both RemitterID and MobileNumber are present;
     * otherwise it is still null when the add request is built.
     */
    public String remitterId;

    /**
     * onStatus compares this with bankListRequest and addBeneficiaryRequest to decide how to parse
     * a reply, so it must be set before each request starts.
     */
    public Integer requestType = 0;
    public final Integer bankListRequest = 1;
    public final Integer addBeneficiaryRequest = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_add_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.txtBeneficiaryName);
        ifscInput = findViewById(R.id.txtIFSCCode);
        accountInput = findViewById(R.id.txtAccountNumber);
        mobileInput = findViewById(R.id.txtBeneficiaryMobile);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        addButton = findViewById(R.id.btnAdd);
        TextInputLayout nameLayout = findViewById(R.id.txtIpBeneficiaryName);
        bankIdView = findViewById(R.id.tvBankID);

        Intent intent = getIntent();
        if(intent.hasExtra("RemitterID") && intent.hasExtra("MobileNumber")) {
            remitterId = intent.getStringExtra("RemitterID");
            intent.getStringExtra("MobileNumber");
        }

        // Forces upper case and caps the code at 11 characters. Together with the length check in
        // onAddClick, this means an IFSC must be exactly 11 characters.
        ifscInput.setFilters(new InputFilter[] { new  InputFilter.AllCaps(), new InputFilter.LengthFilter(11) });
        requestType = bankListRequest;
        new ApiRequestTask(this, this, ApiUrls.BANK_LIST, new HashMap<String, String>(), this, true).b();
        FormUtils.enableRipple(addButton);
    }

    /**
     * Stays null until the bank list reply arrives, so a bank check made before then finds no
     * match and rejects the bank.
     */
    public ArrayList bankList;
    @Override
    public final void onStatus(String result, boolean isException) {
        if(!isException) {
            if(requestType.compareTo(bankListRequest) == 0) {
                // If parsing fails partway, the banks read so far are kept and still offered, and
                // a reply that cannot be parsed at all leaves an empty list.
                bankList = new ArrayList();
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        String bankName = json.getString("bank_name");
                        String ifsc = json.getString("branch_ifsc");
                        InstPayBeneficiaryItem bankItem = new InstPayBeneficiaryItem(bankName, ifsc);
                        bankList.add(bankItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<InstPayBeneficiaryItem> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, bankList);
                bankInput.setAdapter(adapter);
                // Suggestions appear once three characters have been typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new ItemClickListener(this, 6));
            }
            else if(requestType.compareTo(addBeneficiaryRequest) == 0) {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // Only status 1 counts as added; every other status just shows the server
                    // message and keeps the form open.
                    if(status.equals("1")) {
                        AppUtils.showToast(this, message);
                        setResult(RESULT_OK, new Intent(this, INSTPayBeneficiaries.class));
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onAddClick(View v) {
        // Starts as an error and is cleared only in the final branch, after every check has
        // passed.
        Boolean error = true;
        if (FormUtils.isEmptyInput(nameInput, "")) {
            nameInput.setError(getResources().getString(R.string.please_enter_beneficiary_name));
            nameInput.requestFocus();
        } else if (com.google.android.gms.internal.auth.a_2.s(bankInput, "")) {
            bankInput.setError(getResources().getString(R.string.please_enter_beneficiary_bank));
            bankInput.requestFocus();
        } else {
            Boolean isValidBank = false;
            String bankName = bankInput.getText().toString().trim();

            // The bank is valid only if the trimmed text exactly matches, case included, a trimmed
            // bank name from the loaded list. For example, a lowercase spelling of a listed bank
            // is rejected.
            for (int i = 0; bankList != null && i < bankList.size(); i++) {
                InstPayBeneficiaryItem bankItem = (InstPayBeneficiaryItem) bankList.get(i);
                String name = bankItem.bankName.trim();
                if(name.equals(bankName)) {
                    isValidBank = true;
                }
            }

            if(isValidBank) {
                if (FormUtils.isEmptyInput(ifscInput, "")) {
                    ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                    ifscInput.requestFocus();
                } else if (FormHelpers.getTextLength(ifscInput) < 11) {
                    ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                    ifscInput.requestFocus();
                } else if (FormUtils.isEmptyInput(accountInput, "")) {
                    accountInput.setError(getResources().getString(R.string.please_enter_account_number));
                    accountInput.requestFocus();
                } else if (FormHelpers.getTextLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
                    mobileInput.setError(getResources().getString(R.string.please_enter_valid_beneficiary_mobile_number));
                    mobileInput.requestFocus();
                } else {
                    error = false;
                }
            } else {
                bankInput.setError(getResources().getString(R.string.please_enter_valid_beneficiary_bank));
                bankInput.requestFocus();
            }
        }

        if(!error) {
            HashMap<String, String> data = new HashMap<>();
            // Each field value goes in through FormHelpers.putEncodedText, and the remitter ID
            // goes in through AppUtils.encrypt.
            FormHelpers.putEncodedText(nameInput, data, "name");
            FormHelpers.putEncodedText(mobileInput, data, "customer_mobile");
            FormHelpers.putEncodedText(ifscInput, data, "ifsc");
            FormHelpers.putEncodedText(accountInput, data, "account_number");
            data.put("remitterid", AppUtils.encrypt(remitterId));
            requestType = addBeneficiaryRequest;
            new ApiRequestTask(this, this, ApiUrls.ADD_BENEFICIARY, data, this, true).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
