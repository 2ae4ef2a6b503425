/*
 * Collects a beneficiary's name, bank, IFSC code, account number and mobile number, checks them
 * locally, and then sends either an add request or an account-verification request. On creation it
 * asks for the bank list with ApiUrls.EKO_BANK_LIST. onBanksLoaded stores that list, uses it to
 * back the bank autocomplete, and validateInputs later checks the chosen bank id against it. Both
 * button handlers validate first and record which request they started in requestType, and
 * onStatus uses that field to decide how to read the JSON reply. A successful add returns
 * RESULT_OK and closes the screen, while a successful verification shows a dialog with the account
 * holder name from the reply.
 */
package com.fennotro.banking.dmt.eko;

import android.app.Dialog;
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
import androidx.appcompat.widget.ModeRequest;

import app.eko.EkoBeneficiaryItem;
import banks.BankListListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import app.format.FormHelpers;
import app.banking.ui.ActionClickListener;
import app.submit.FormUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EkoAddRecipient extends AppCompatActivity implements BankListListener, StatusCallback {

    public TextInputEditText beneficiaryName, ifscCode, accountNumber, beneficiaryMobile;
    public AutoCompleteTextView bankInput;
    /**
     * Holds the id of the chosen bank, not its display name; validateInputs checks this id and
     * onAddClick sends it as bank, while bankInput only carries the visible bank text and shows
     * the bank errors.
     */
    public TextView bankIdView;
    public Button addButton, verifyButton;
    public TextInputLayout beneficiaryNameLayout;
    /**
     * Tracks the outstanding request: 0 before any click, then addRequest (2) or verifyRequest
     * (3). Each click overwrites it, so onStatus reads a reply according to the most recently
     * started request, and while it is 0 no reply is handled.
     */
    public Integer requestType = 0;
    public final Integer addRequest = 2, verifyRequest = 3;
    /**
     * Customer mobile taken from the MobileNumber extra, left null when the extra is absent;
     * onAddClick sends it as mobile_number, separately from the beneficiary's own number in
     * bene_mobile.
     */
    public String mobileNumber;
    /**
     * Bank entries as EkoBeneficiaryItem objects, set by onBanksLoaded; validateInputs compares
     * each entry's trimmed bankId with the picked id.
     */
    public ArrayList bankList;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eko_add_recipient);

        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        beneficiaryName = findViewById(R.id.txtBeneficiaryName);
        ifscCode = findViewById(R.id.txtIFSCCode);
        accountNumber = findViewById(R.id.txtAccountNumber);
        beneficiaryMobile = findViewById(R.id.txtBeneficiaryMobile);
        bankInput = findViewById(R.id.txtBeneficiaryBank);
        addButton = findViewById(R.id.btnAdd);
        bankIdView = findViewById(R.id.tvBankID);
        verifyButton = findViewById(R.id.btnVerify);
        beneficiaryNameLayout = findViewById(R.id.txtIpBeneficiaryName);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber"))
            mobileNumber = intent.getStringExtra("MobileNumber");

        // Forces the IFSC to upper case and caps it at 11 characters; with the length check in
        // validateInputs only exactly 11 characters pass, e.g. typing abcd0123456 shows
        // ABCD0123456.
        ifscCode.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(11) });
        // Asks for the bank list as soon as the screen is created, so the autocomplete can be
        // filled; the activity implements BankListListener and receives the list in onBanksLoaded.
        new ModeRequest(this,this, ApiUrls.EKO_BANK_LIST, new HashMap<>(), this, Boolean.TRUE, 7).l();

        FormUtils.setClickGuard(addButton, verifyButton);
    }

    /**
     * Validates the whole form first. The customer mobile and the bank id come from a String field
     * and a TextView rather than the edit fields, so they are passed through AppUtils.encrypt
     * directly instead of FormHelpers.putEncodedText.
     */
    public void onAddClick(View v) {
        if (validateInputs()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile_number", AppUtils.encrypt(mobileNumber));
            params.put("bank", AppUtils.encrypt(bankIdView.getText().toString().trim()));
            FormHelpers.putEncodedText(beneficiaryName, params, "bene_name");
            FormHelpers.putEncodedText(beneficiaryMobile, params, "bene_mobile");
            FormHelpers.putEncodedText(ifscCode, params, "ifsc");
            FormHelpers.putEncodedText(accountNumber, params, "account_number");
            // Set before the request starts so the reply is routed to the add branch of onStatus.
            requestType = addRequest;
            new ApiRequestTask(this, this, ApiUrls.EKO_ADD_RECIPIENT, params, this, Boolean.TRUE).b();
        }
    }

    /**
     * Verification sends the beneficiary's own mobile as mobile_number and uses the key ifsc_code
     * instead of ifsc; the bank id and customer mobile are not sent. It still runs the full
     * validateInputs, so a listed bank must be chosen first.
     */
    public void onVerifyClick(View v) {
        if(validateInputs()) {
            HashMap<String, String> params = new HashMap<>();
            FormHelpers.putEncodedText(beneficiaryMobile, params, "mobile_number");
            FormHelpers.putEncodedText(ifscCode, params, "ifsc_code");
            FormHelpers.putEncodedText(accountNumber, params, "account_number");
            FormHelpers.putEncodedText(beneficiaryName, params, "bene_name");
            requestType = verifyRequest;
            new ApiRequestTask(this,this, ApiUrls.EKO_VERIFY_ACCOUNT, params, this, Boolean.TRUE).b();
        }
    }

    /**
     * Keeps the list for validateInputs and binds it to the bank field; suggestions appear after 3
     * typed characters, and a picked suggestion is handled by ItemClickListener.
     */
    @Override
    public final void onBanksLoaded(ArrayList arrayList) {
        bankList = arrayList;
        ArrayAdapter bankListAdapter = new ArrayAdapter(this, R.layout.list_item, R.id.txt, bankList);
        bankInput.setAdapter(bankListAdapter);
        bankInput.setThreshold(3);
        bankInput.setOnItemClickListener(new ItemClickListener(this, 4));
    }

    /**
     * Replies flagged with an error are ignored. Both branches expect status and message keys, and
     * a missing key throws an exception that is only logged, so the user sees nothing.
     */
    @Override
    public final void onStatus(String strCurrentLine, boolean hasError) {
        if (!hasError) {
            if (requestType.compareTo(addRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(strCurrentLine);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // For an add, status "2" is success: the message is shown, RESULT_OK goes back
                    // to the caller and the screen closes. Any other status shows the message and
                    // leaves the form open for correction.
                    if (status.equals("2")) {
                        AppUtils.showToast(this, message);
                        setResult(RESULT_OK, new Intent(EkoAddRecipient.this, EkoRecipients.class));
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(verifyRequest) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(strCurrentLine);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // For verification, status "1" carries the holder name in name; any other
                    // status only shows the message.
                    if (status.equals("1")) {
                        String name = jsonObject.getString("name");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Back and outside taps do not dismiss this dialog; btnOK receives the
                        // dialog and the returned name through ActionClickListener.
                        builder.setCancelable(false);
                        LayoutInflater inflater = LayoutInflater.from(this);
                        View dialogLayout = inflater.inflate(R.layout.verify_account_dialog, null);

                        TextView tvMessage = dialogLayout.findViewById(R.id.tvMessage);
                        TextView tvTagAccountHolderName = dialogLayout.findViewById(R.id.tvAccountHolderName);
                        TextView tvBank = dialogLayout.findViewById(R.id.tvBank);
                        TextView tvIFSCCode = dialogLayout.findViewById(R.id.tvIFSCCode);
                        TextView tvAccountNumber = dialogLayout.findViewById(R.id.tvAccountNumber);
                        Button btnOK = dialogLayout.findViewById(R.id.btnOK);

                        tvTagAccountHolderName.setText(name);
                        tvMessage.setText(message);
                        // Places the form's current bank text, IFSC and account number next to the
                        // name returned by the server, so the user can compare them.
                        tvBank.setText(bankInput.getText().toString().trim());
                        tvIFSCCode.setText(ifscCode.getText().toString().trim());
                        tvAccountNumber.setText(accountNumber.getText().toString().trim());

                        builder.setView(dialogLayout);
                        Dialog dialog = builder.create();
                        dialog.show();

                        // Attached after show() so the listener gets the created dialog together
                        // with the verified name.
                        btnOK.setOnClickListener(new ActionClickListener(this, 4, dialog, name));
                        FormUtils.setClickGuard(btnOK);
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks fields in order and stops at the first failure, which gets an error message and
     * focus; TRUE is returned only when every check passes. The order is name, bank id present,
     * bank id in bankList, IFSC present and 11 long, account number, then beneficiary mobile
     * present, 10 long and accepted by AppUtils.isValidMobile.
     */
    public final Boolean validateInputs() {
        Boolean valid = Boolean.TRUE;
        View focusView = null;

        if (FormUtils.isEmpty(beneficiaryName, "")) {
            valid = Boolean.FALSE;
            beneficiaryName.setError(getResources().getString(R.string.please_enter_beneficiary_name));
            focusView = beneficiaryName;
        } else if (FormUtils.isEmptyText(bankIdView, "")) {
            valid = Boolean.FALSE;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            focusView = bankInput;
        } else {
            // The picked bank's id must equal a trimmed id in bankList. If the list is empty, no bank
            // is accepted.
            String bank = FormUtils.getText(bankIdView);
            ArrayList bankItems = bankList;
            Boolean isValidBank = Boolean.FALSE;
            for (int i = 0; i < bankItems.size(); i++) {
                String name = ((EkoBeneficiaryItem) bankItems.get(i)).bankId;
                if (name.trim().equals(bank)) {
                    isValidBank = Boolean.TRUE;
                }
            }
            if (!isValidBank) {
                valid = Boolean.FALSE;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                focusView = bankInput;
            } else if (FormUtils.isEmpty(ifscCode, "")) {
                valid = Boolean.FALSE;
                ifscCode.setError(getResources().getString(R.string.please_enter_ifsc_code));
                focusView = ifscCode;
            } else if (FormHelpers.getTextLength(ifscCode) < 11) {
                valid = Boolean.FALSE;
                ifscCode.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                focusView = ifscCode;
            } else if (FormUtils.isEmpty(accountNumber, "")) {
                valid = Boolean.FALSE;
                accountNumber.setError(getResources().getString(R.string.please_enter_account_number));
                focusView = accountNumber;
            } else if (FormUtils.isEmpty(beneficiaryMobile, "")) {
                valid = Boolean.FALSE;
                beneficiaryMobile.setError(getResources().getString(R.string.please_enter_beneficiary_mobile_number));
                focusView = beneficiaryMobile;
            } else if (FormHelpers.getTextLength(beneficiaryMobile) != 10 || !AppUtils.isValidMobile(beneficiaryMobile.getText().toString().trim())) {
                valid = Boolean.FALSE;
                beneficiaryMobile.setError(getResources().getString(R.string.please_enter_valid_beneficiary_mobile_number));
                focusView = beneficiaryMobile;
            }
        }

        // All inputs valid: nothing to focus
        if (focusView != null) {
            focusView.requestFocus();
        }
        return valid;
    }

}
