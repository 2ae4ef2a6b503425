/*
 * Collects and validates bank account details, then saves them either as a new customer bank or as
 * an update to an existing one. onCreate reads the intent to choose fund-request, edit or
 * offline-transfer mode, prefilling every field from a CustomerBank in edit mode, and starts a
 * ModeRequest for the bank list. onAddClick checks the fields in a fixed order, builds the
 * encrypted parameters, sets requestState to 2 and sends them through an ApiRequestTask. onStatus
 * acts only once requestState equals expectedState. It turns the reply code into a success or
 * failure toast, and on success returns RESULT_OK with an intent naming the screen chosen by the
 * mode flags.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;

import app.format.FormHelpers;
import app.listadapters.ActionClickListener;
import app.submit.FormUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.aeps.OfflineBankTransfer;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.Marker;
import com.fennotro.data.ModeTypes;
import com.fennotro.data.NameValuePair;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddBank extends androidx.appcompat.app.AppCompatActivity implements Marker, StatusCallback {

    /**
     * Holds the selected bank's id. onAddClick treats the text "0" as no bank chosen.
     */
    public TextView bankIdField;
    public AutoCompleteTextView bankNameField, accountTypeField;
    public TextInputEditText accountHolderField, accountNumberField, ifscField, branchField, mobileField;
    public Button addButton;
    /**
     * Set from intent extras in onCreate, where at most one branch runs. isFundRequest and
     * isOfflineTransfer choose the result intent in onStatus, while isEdit chooses the messages
     * and adds the id parameter.
     */
    public Boolean isFundRequest = false, isEdit = false, isOfflineTransfer = false;
    /**
     * Id of the record being edited. It is sent as "id" only in edit mode.
     */
    public String bankRecordId = "";
    /**
     * Stays 0 until onAddClick sends a save. onStatus ignores every call until this equals
     * expectedState (2).
     */
    public Integer requestState = 0;
    public final Integer expectedState = 2;
    /**
     * Searched by NameValuePair.containsEntry to confirm that the typed bank name pairs with the
     * id in bankIdField.
     */
    public ArrayList knownBanks = new ArrayList<>();

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        getSupportActionBar().setTitle(R.string.add_bank);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankIdField = findViewById(R.id.txtBankID);
        bankNameField = findViewById(R.id.txtBank);
        accountHolderField = findViewById(R.id.txtAccountHolderName);
        accountNumberField = findViewById(R.id.txtAccountNumber);
        ifscField = findViewById(R.id.txtIFSCCode);
        branchField = findViewById(R.id.txtBranch);
        mobileField = findViewById(R.id.txtMobileNumber);
        addButton = findViewById(R.id.btnAdd);
        accountTypeField = findViewById(R.id.txtAccountType);

        accountTypeField.setOnClickListener(new ActionClickListener(this, 10));

        // IFSC input is forced to upper case and capped at 11 characters. onAddClick then requires
        // exactly 11.
        ifscField.setFilters(
                new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // The two account-type labels for the dropdown. onAddClick maps them back to MODE_1 and
        // MODE_2 by comparing against these same strings.
        ArrayList<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.saving));
        items.add(getResources().getString(R.string.current));

        FilterArrayAdapter adapter = new FilterArrayAdapter(this, items, 0);
        accountTypeField.setAdapter(adapter);

        Intent intent = getIntent();
        // The extras are checked in this order with else-if. An intent carrying isFundRequest
        // therefore never enters edit mode, even if it also carries isEdit and Bank.
        if (intent.hasExtra("isFundRequest")) {
            isFundRequest = intent.getBooleanExtra("isFundRequest", false);
        } else if (intent.hasExtra("isEdit") && intent.hasExtra("Bank")) {
            isEdit = intent.getBooleanExtra("isEdit", false);

            CustomerBank bank = (CustomerBank) intent.getSerializableExtra("Bank");
            bankRecordId = bank.getId();
            bankIdField.setText(bank.getBank_id());
            bankNameField.setText(bank.getBank_name());
            accountHolderField.setText(bank.getAc_holder_name());
            accountNumberField.setText(bank.getAc_number());
            ifscField.setText(bank.getIfsc());
            branchField.setText(bank.getBranch());
            mobileField.setText(bank.getMobile_number());
            // The stored type is matched against the string forms of MODE_1 and MODE_2. Any other
            // value leaves the account-type field blank.
            if (bank.getAc_type().equals(ModeTypes.MODE_1.toString())) {
                accountTypeField.setText(R.string.saving);
            } else if (bank.getAc_type().equals(ModeTypes.MODE_2.toString())) {
                accountTypeField.setText(R.string.current);
            }

            // Only the button text changes in edit mode. The same save path runs for both modes.
            addButton.setText(R.string.update);
        } else if (intent.hasExtra("isOfflineTransfer")) {
            isOfflineTransfer = intent.getBooleanExtra("isOfflineTransfer", false);
        }

        HashMap<String, String> params = new HashMap<>();
        // Runs in every mode while requestState is still 0, so any call this request makes to
        // onStatus is ignored there.
        ModeRequest asyncTask = new ModeRequest(this, this,
                ApiUrls.BANK_LIST, params, this, true, 12);
        asyncTask.l();

        FormUtils.styleViews(addButton);
    }

    public void onAddClick(View view) {
        Boolean isValidate = false;

        // Checks stop at the first failing field, which gets the error and the focus, so only one
        // message shows per tap.
        if (FormUtils.textViewEquals(bankIdField, "0")) {
            bankNameField.setError(getResources().getString(R.string.please_enter_bank));
            bankNameField.requestFocus();
        } else if (!NameValuePair.containsEntry(FormUtils.getTrimmedText(bankIdField), bankNameField.getText().toString().trim(), knownBanks)) {
            bankNameField.setError(getResources().getString(R.string.please_enter_valid_bank));
            bankNameField.requestFocus();
        } else if (FormUtils.inputTextEquals(accountHolderField, "")) {
            accountHolderField.setError(getResources().getString(R.string.please_enter_account_holder_name));
            accountHolderField.requestFocus();
        } else if (FormUtils.inputTextEquals(accountNumberField, "")) {
            accountNumberField.setError(getResources().getString(R.string.please_enter_account_number));
            accountNumberField.requestFocus();
        } else if (com.google.android.gms.internal.auth.a_2.s(accountTypeField, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
        } else if (FormUtils.inputTextEquals(ifscField, "")) {
            ifscField.setError(getResources().getString(R.string.please_enter_ifsc_code));
            ifscField.requestFocus();
        } else if (!(FormHelpers.getTextLength(ifscField) == 11)) {
            ifscField.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
            ifscField.requestFocus();
        } else if (FormUtils.inputTextEquals(branchField, "")) {
            branchField.setError(getResources().getString(R.string.please_enter_branch));
            branchField.requestFocus();
        } else if (FormUtils.inputTextEquals(mobileField, "")) {
            mobileField.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
            mobileField.requestFocus();
        } else if (!(FormHelpers.getTextLength(mobileField) == 10) || !AppUtils.isValidMobile(mobileField.getText().toString().trim())) {
            mobileField.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            mobileField.requestFocus();
        } else {
            isValidate = true;
        }

        if (isValidate) {
            // Stays 0 if the text matches neither label, and 0 is then sent as ac_type.
            int accountType = 0;
            HashMap<String, String> params = new HashMap<>();
            params.put("bank_id", AppUtils.encrypt(bankIdField.getText().toString().trim()));
            FormHelpers.putEncodedText(accountHolderField, params, "ac_holder_name");
            FormHelpers.putEncodedText(accountNumberField, params, "account_number");
            String strAccountType = accountTypeField.getText().toString().trim();
            if (strAccountType.equals(getResources().getString(R.string.saving))) {
                accountType = ModeTypes.MODE_1;
            } else if (strAccountType.equals(getResources().getString(R.string.current))) {
                accountType = ModeTypes.MODE_2;
            }
            params.put("ac_type", AppUtils.encrypt(String.valueOf(accountType)));
            FormHelpers.putEncodedText(ifscField, params, "ifsc");
            FormHelpers.putEncodedText(branchField, params, "branch");
            FormHelpers.putEncodedText(mobileField, params, "mobile_number");

            if (isEdit) {
                // The id entry is the only parameter that differs between adding and updating.
                params.put("id", AppUtils.encrypt(bankRecordId));
            }

            // Set before the task is created, so onStatus finds requestState at 2 when the save
            // reply arrives.
            requestState = expectedState;
            ApiRequestTask asyncTask = new ApiRequestTask(this, this, ApiUrls.SAVE_CUSTOMER_BANK, params, this, true);
            asyncTask.b();
        }
    }

    @Override
    public void onStatus(String result, boolean isError) {
        if (!isError && requestState.compareTo(expectedState) == 0) {
            // A reply equal to ERROR_CODE_22 counts as success and ERROR_CODE_24 as failure. Any
            // other reply is ignored, and the screen stays open.
            if (result.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                String msg;
                if (isEdit) {
                    msg = getResources().getString(R.string.bank_updated_successfully);
                } else {
                    msg = getResources().getString(R.string.bank_added_successfully);
                }
                AppUtils.showToast(this, msg);

                Intent intent;
                // The result intent names FundRequest, OfflineBankTransfer or CustomerBanks,
                // depending on which mode flag onCreate set.
                if (isFundRequest) {
                    intent = new Intent(this, FundRequest.class);
                } else if (isOfflineTransfer) {
                    intent = new Intent(this, OfflineBankTransfer.class);
                } else {
                    intent = new Intent(this, CustomerBanks.class);
                }
                // RESULT_OK is recorded before finish, so the caller receives it when this screen
                // closes.
                setResult(RESULT_OK, intent);
                finish();
            } else if (result.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                String msg;
                if (isEdit) {
                    msg = getResources().getString(R.string.failed_to_update_bank);
                } else {
                    msg = getResources().getString(R.string.failed_to_add_bank);
                }
                AppUtils.showToast(this, msg);
            }
        }
    }
}
