/*
 * Collects a beneficiary's name, bank, IFSC code and account number and posts them to add a
 * beneficiary. onCreate requests the bank list. Once onBankListLoaded stores that list in banks
 * and attaches it to the bank autocomplete, onAddClick can check the chosen bank id against it.
 * onAddClick validates the fields in a fixed order and stops at the first failure; only when all
 * pass does it encrypt and send them. On status 1, onStatus returns RESULT_OK to the caller and
 * closes.
 */
package com.fennotro.banking.aeps.eko;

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
import androidx.appcompat.widget.ModeRequest;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.ItemClickListener;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.eko.EkoBeneficiaryItem;
import app.bank.BankListListener;
import app.format.FormHelpers;

public class EkoAEPSAddBeneficiary extends AppCompatActivity implements BankListListener, StatusCallback {

    /**
     * Empty until onBankListLoaded runs, so an add attempted before then fails the bank check.
     */
    public ArrayList<EkoBeneficiaryItem> banks = new ArrayList<>();
    /**
     * Holds the selected bank's id as text; "0" counts as no bank chosen.
     */
    public TextView bankIdText;
    public TextInputEditText beneficiaryNameInput, ifscInput, accountNumberInput;
    public Button addButton;
    public AutoCompleteTextView bankInput;

    @Override
    public final void onBankListLoaded(ArrayList bankList) {
        // The raw list is stored as it is. Its elements are read as EkoBeneficiaryItem, whose
        // bankId onAddClick compares.
        banks = bankList;

        ArrayAdapter<EkoBeneficiaryItem> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, banks);
        bankInput.setAdapter(adapter);
        // Suggestions appear only after three characters are typed.
        bankInput.setThreshold(3);
        bankInput.setOnItemClickListener(new ItemClickListener(this, 2));
    }

    public void onAddClick(View view) {
        Boolean cancel = false;
        View focusView = null;
        // Checks run in the order name, bank, IFSC, account number. Each failure sets cancel and
        // focuses its field, and the else chain skips the later checks.
        if (FormUtils.inputTextEquals(beneficiaryNameInput, "")) {
            cancel = true;
            beneficiaryNameInput.setError(getResources().getString(R.string.please_enter_beneficiary_name));
            focusView = beneficiaryNameInput;
            focusView.requestFocus();
        } else if (FormUtils.viewTextEquals(bankIdText, "0") || a_2.s(bankInput, "")) {
            cancel = true;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            focusView = bankInput;
            focusView.requestFocus();
        } else {
            // The selected bank must be one of the loaded banks
            String bankId = FormUtils.getTrimmedText(bankIdText);
            Boolean bankFound = false;
            // The loop has no break, so it visits every bank. A match anywhere sets bankFound, and
            // ids are compared after trimming both sides.
            for (int i = 0; i < banks.size(); i++) {
                if (banks.get(i).bankId.trim().equals(bankId)) {
                    bankFound = true;
                }
            }

            if (!bankFound) {
                cancel = true;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                focusView = bankInput;
                focusView.requestFocus();
            } else if (FormUtils.inputTextEquals(ifscInput, "")) {
                cancel = true;
                ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                focusView = ifscInput;
                focusView.requestFocus();
            } else if (FormHelpers.getTextLength(ifscInput) < 11) {
                cancel = true;
                ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                focusView = ifscInput;
                focusView.requestFocus();
            } else if (FormUtils.inputTextEquals(accountNumberInput, "")) {
                cancel = true;
                accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                focusView = accountNumberInput;
                focusView.requestFocus();
            }
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap<>();
            // Posted keys are bene_name, BankID, account_number and ifsc.
            FormHelpers.putEncodedText(beneficiaryNameInput, params, "bene_name");
            // The bank id comes from bankIdText, not from the name typed in bankInput.
            params.put("BankID", AppUtils.encrypt(bankIdText.getText().toString().trim()));
            FormHelpers.putEncodedText(accountNumberInput, params, "account_number");
            params.put("ifsc", AppUtils.encrypt(ifscInput.getText().toString().trim()));

            new ApiRequestTask(this, this,
                    ApiUrls.EKO_AEPS_ADD_BENEFICIARY,
                    params,
                    this,
                    Boolean.TRUE
            ).b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String message, boolean isConnectionError) {
        // A connection error leaves the form as it is, with no message.
        if (!isConnectionError) {
            try {
                JSONObject object = new JSONObject(message);
                String status = object.getString("status");
                String msg = object.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(this, msg);

                    // RESULT_OK is what EkoAEPSBeneficiaries.onActivityResult checks, together
                    // with request code 1111, before it reloads its list.
                    Intent intent = new Intent(this, EkoAEPSBeneficiaries.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_aepsadd_beneficiary);

        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        beneficiaryNameInput = findViewById(R.id.txtBeneficiaryName);
        ifscInput = findViewById(R.id.txtIFSCCode);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        addButton = findViewById(R.id.btnAdd);
        bankIdText = findViewById(R.id.txtBankID);

        // setFilters replaces any filters set in the layout. AllCaps upper-cases typed letters,
        // and LengthFilter stops input at 11 characters.
        ifscInput.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(11) });

        // Requests the bank list with no parameters, passing this activity, which implements both
        // BankListListener and StatusCallback.
        new ModeRequest(this, this,
                ApiUrls.BANK_LIST,
                new HashMap<>(),
                this,
                Boolean.TRUE,
                7
        ).l();

        FormUtils.setupViews(addButton);
    }
}
