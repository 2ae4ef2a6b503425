/*
 * Lets the user send money to a beneficiary passed in by the previous screen, using two server
 * calls that share one callback. onViewChargesClick validates mode and amount, sets currentAction
 * to ACTION_CALCULATE_CHARGES and posts them, and onStatus then shows the amount and charges and
 * reveals the transfer button. onTransferClick validates the whole form and shows a yes/no
 * confirmation dialog. A result with request code 9874 sets currentAction to ACTION_TRANSFER and
 * posts the transfer, after which onStatus opens DMTReceipt for a success or pending status.
 * currentAction must be set before each request, because onStatus decides how to read the reply
 * from it alone.
 */
package com.fennotro.banking.dmt.instant_pay;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ViewClickListener;
import androidx.appcompat.widget.ApiRequestTask;

import app.dispatch.CallbackDispatcher;
import app.listeners.TextChangeHandler;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dialogs.ConfirmDialog;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.MultiActionListener;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.banking.dmt.instant_pay.data.INSTPayBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;


import org.json.JSONObject;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

public class INSTPayMoneyTransfer extends AppCompatActivity implements StatusCallback {

    public TextInputEditText beneficiaryCode, beneficiaryName, accountNumber, ifscCode, amount, remark;
    public AutoCompleteTextView mode;
    public Button viewChargesButton, transferButton;
    public TextView amountView, chargesView;
    public RoundRectView chargesLayout;

    /**
     * Set from the "Beneficiary" extra in onCreate. Its id and bank name are posted with the
     * transfer, and the bank also appears on the receipt.
     */
    public INSTPayBeneficiary beneficiary;

    /**
     * Remitter mobile number from the "MobileNumber" extra, encrypted into the transfer request.
     */
    public String mobileNumber;

    /**
     * Names the request in flight. The starting value 0 matches neither action, so onStatus
     * ignores any reply that comes before a request has been made.
     */
    public Integer currentAction = 0;
    public final Integer
            ACTION_CALCULATE_CHARGES = 2,
            ACTION_TRANSFER = 1;

    /**
     * Puts the screen back to its state before charges were fetched. The view-charges button shows
     * again, and the charges panel and transfer button are hidden with their texts cleared, so
     * stale figures are no longer shown.
     */
    public static void resetChargesView(INSTPayMoneyTransfer activity) {
        activity.viewChargesButton.setVisibility(View.VISIBLE);
        activity.chargesLayout.setVisibility(View.GONE);
        activity.transferButton.setVisibility(View.GONE);
        activity.amountView.setText("");
        activity.chargesView.setText("");
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        // Replies flagged as errors are dropped without a message, for either action.
        if (!isError) {
            if (currentAction.compareTo(ACTION_CALCULATE_CHARGES) == 0) {
                try {
                    JSONObject response = new JSONObject(result);
                    String statusCode = response.getString("status");
                    // Status "1" carries a message object with amount and charges. Status "2"
                    // carries a text message, which is appended to the failure toast. Any other
                    // status is ignored.
                    if (statusCode.equals("1")) {
                        //on success
                        JSONObject chargesResponse = response.getJSONObject("message");
                        String amountDue = chargesResponse.getString("amount");
                        BigDecimal amountVal;
                        try {
                            // A value that BigDecimal cannot parse shows as 0.00 instead of
                            // stopping the update.
                            amountVal = new BigDecimal(amountDue);
                        } catch (Exception e) {
                            amountVal = BigDecimal.ZERO;
                        }
                        // Rounds to two places, half-up. For example, "10.005" shows as "10.01"
                        // and "25" as "25.00".
                        amountView.setText(amountVal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        String charges = chargesResponse.getString("charges");
                        BigDecimal chargesVal;
                        try {
                            chargesVal = new BigDecimal(charges);
                        } catch (Exception e) {
                            chargesVal = BigDecimal.ZERO;
                        }
                        chargesView.setText(chargesVal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        // Once the charges are shown, the view-charges button is hidden and the
                        // transfer button is revealed in its place.
                        viewChargesButton.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                        transferButton.setVisibility(View.VISIBLE);
                    } else if (statusCode.equals("2")) {
                        //on error
                        String message = response.getString("message");
                        AppUtils.showToast(INSTPayMoneyTransfer.this, getResources().getString(R.string.failed_to_calculate_charges) + " " + message);
                    }
                } catch (Exception e) {
                    // A malformed reply or missing key is printed and leaves the screen unchanged.
                    e.printStackTrace();
                }
            } else if (currentAction.compareTo(ACTION_TRANSFER) == 0) {
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // The server's message is toasted for every transfer reply, whatever its
                    // status.
                    AppUtils.showToast(INSTPayMoneyTransfer.this, message);

                    // Both ERROR_CODE_60 and ERROR_CODE_61 lead to a receipt, labelled success for
                    // 60 and pending for 61. Any other status stays on this screen after the
                    // toast.
                    if (status.equals(ErrorCodes.ERROR_CODE_60.toString()) || status.equals(ErrorCodes.ERROR_CODE_61.toString())) {
                        String referenceNumber = response.getString("rrn");
                        String requestID = response.getString("txn_id");

                        Intent i = new Intent(INSTPayMoneyTransfer.this, DMTReceipt.class);
                        // Receipt values are read from the form fields as they stand now, except
                        // the bank name, which comes from the beneficiary object.
                        i.putExtra("BeneficiaryCode", beneficiaryCode.getText().toString().trim());
                        i.putExtra("BeneficiaryName", beneficiaryName.getText().toString().trim());
                        i.putExtra("AccountNumber", accountNumber.getText().toString().trim());
                        i.putExtra("Bank", beneficiary.getBank());
                        i.putExtra("IFSCode", ifscCode.getText().toString().trim());
                        i.putExtra("Mode", mode.getText().toString().trim());
                        i.putExtra("Amount", amount.getText().toString().trim());
                        i.putExtra("ReferenceNumber", referenceNumber);
                        i.putExtra("RequestID", requestID);
                        i.putExtra("Message", message);
                        // The whole entered amount is reported as succeeded with "0" failed. CCF
                        // is the charge text shown earlier, which is empty if charges were never
                        // fetched.
                        i.putExtra("SuccessAmount", amount.getText().toString().trim());
                        i.putExtra("FailedAmount", "0");
                        i.putExtra("CCF", chargesView.getText().toString().trim());
                        String status_string;
                        if (status.equals(ErrorCodes.ERROR_CODE_60.toString())) {
                            status_string = getResources().getString(R.string.success);
                        } else {
                            status_string = getResources().getString(R.string.pending);
                        }
                        i.putExtra("Status", status_string);
                        startActivity(i);
                        // finish closes the form, so going back from the receipt does not reach
                        // the completed transfer.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The transfer goes ahead only for request code 9874 with RESULT_OK, non-null data and a
        // passing check on the "Status" extra.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (a_2.r(data, "Status", false)) {
                        DecimalFormat df = new DecimalFormat();
                        df.setMinimumFractionDigits(4);
                        df.setMaximumFractionDigits(4);

                        // Every value is encrypted before posting. Form fields go through
                        // FormHelpers.putEncodedText, while the mobile number, beneficiary id and
                        // bank come from the fields set in onCreate.
                        HashMap<String, String> postData = new HashMap<>();
                        postData.put("mode", AppUtils.encrypt(mode.getText().toString().trim()));
                        FormHelpers.putEncodedText(amount, postData, "amount");
                        FormHelpers.putEncodedText(remark, postData, "remark");
                        FormHelpers.putEncodedText(accountNumber, postData, "account_number");
                        FormHelpers.putEncodedText(beneficiaryName, postData, "bene_name");
                        postData.put("mobile_number", AppUtils.encrypt(mobileNumber));
                        postData.put("bene_id", AppUtils.encrypt(beneficiary.getBeneficiary_id()));
                        FormHelpers.putEncodedText(ifscCode, postData, "ifsc");
                        postData.put("bank_name", AppUtils.encrypt(beneficiary.getBank()));

                        // Set before the request so onStatus reads the reply as a transfer.
                        currentAction = ACTION_TRANSFER;
                        new ApiRequestTask(INSTPayMoneyTransfer.this, this, ApiUrls.MONEY_TRANSFER, postData, this, true).b();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instpay_money_transfer);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        beneficiaryCode = (TextInputEditText) findViewById(R.id.txtBeneficiaryCode);
        beneficiaryName = (TextInputEditText) findViewById(R.id.txtBeneficiaryName);
        accountNumber = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        ifscCode = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        transferButton = (Button) findViewById(R.id.btnTransfer);
        amount = (TextInputEditText) findViewById(R.id.txtAmount);
        viewChargesButton = (Button) findViewById(R.id.btnViewCharges);
        chargesLayout = (RoundRectView) findViewById(R.id.chargesLayout);
        amountView = (TextView) findViewById(R.id.tvAmount);
        chargesView = (TextView) findViewById(R.id.tvCharges);
        mode = (AutoCompleteTextView) findViewById(R.id.txtMode);
        remark = (TextInputEditText) findViewById(R.id.txtRemark);
        TextInputLayout modeLayout = (TextInputLayout) findViewById(R.id.txtIpMode);
        TextInputLayout accountNumberLayout = (TextInputLayout) findViewById(R.id.txtIpAccountNumber);
        TextInputLayout ifscLayout = (TextInputLayout) findViewById(R.id.txtIpIFSCCode);

        Intent i = getIntent();
        // Both extras are required. Without them, beneficiary and mobileNumber stay null and the
        // mode field gets no adapter.
        if (i.hasExtra("Beneficiary") && i.hasExtra("MobileNumber")) {
            beneficiary = (INSTPayBeneficiary) i.getSerializableExtra("Beneficiary");

            beneficiaryCode.setText(beneficiary.getBeneficiary_id());
            beneficiaryName.setText(beneficiary.getBene_name());
            accountNumber.setText(beneficiary.getAccount());
            ifscCode.setText(beneficiary.getIfsc());

            mobileNumber = i.getStringExtra("MobileNumber");

            // Mode choices are the IMPS and NEFT strings, in that order. The selected text is what
            // gets posted as the mode.
            ArrayList<String> modeList = new ArrayList<>();
            modeList.add(getResources().getString(R.string.imps));
            modeList.add(getResources().getString(R.string.neft));
            ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, modeList);
            mode.setAdapter(modeAdapter);
            mode.setOnItemClickListener(new ItemClickListener(this, 7));
        }
        // These listeners are attached whether or not the extras were present.
        mode.setOnClickListener(new ViewClickListener(INSTPayMoneyTransfer.this, 18));
        amount.addTextChangedListener(new TextChangeHandler(INSTPayMoneyTransfer.this, 14));
        FormUtils.applyStyle(transferButton, viewChargesButton);
    }

    public void onViewChargesClick(View view) {
        BigDecimal amountVal;
        try {
            // Amount text that BigDecimal cannot parse, such as an empty field, counts as zero and
            // so fails the positive-amount check.
            amountVal = new BigDecimal(amount.getText().toString().trim());
        } catch (Exception e) {
            amountVal = BigDecimal.ZERO;
        }

        boolean isValid;
        if (a_2.s(mode, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_mode));
        } else if (amountVal.compareTo(BigDecimal.ZERO) < 1) {
            isValid = false;
            amount.setError(getResources().getString(R.string.please_enter_amount));
            amount.requestFocus();
        } else {
            isValid = true;
        }

        if (isValid) {
            // Set before the request so onStatus reads the reply as a charge calculation.
            currentAction = ACTION_CALCULATE_CHARGES;
            HashMap<String, String> postData = new HashMap<>();
            postData.put("mode", AppUtils.encrypt(mode.getText().toString().trim()));
            // The amount is posted as typed (trimmed), not as the parsed BigDecimal.
            postData.put("amount", AppUtils.encrypt(amount.getText().toString().trim()));
            new ApiRequestTask(INSTPayMoneyTransfer.this, this, ApiUrls.CALCULATE_CHARGES, postData, INSTPayMoneyTransfer.this, true).b();
        }
    }

    public void onTransferClick(View view) {
        BigDecimal amountVal;
        try {
            amountVal = new BigDecimal(this.amount.getText().toString().trim());
        } catch (Exception e) {
            amountVal = BigDecimal.ZERO;
        }

        boolean isValid;

        // Checks run in form order and stop at the first failure. IFSC is not checked here, and
        // the remark must be non-empty.
        if (FormUtils.isEmpty(beneficiaryCode, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_beneficiary_code));
        } else if (FormUtils.isEmpty(beneficiaryName, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_beneficiary_name));
        } else if (FormUtils.isEmpty(accountNumber, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_account_number));
        } else if (a_2.s(mode, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_mode));
        } else if (amountVal.compareTo(BigDecimal.ZERO) < 1) {
            amount.setError(getResources().getString(R.string.please_enter_amount));
            amount.requestFocus();
            isValid = false;
        } else if (FormUtils.isEmpty(remark, "")) {
            remark.setError(getResources().getString(R.string.please_enter_remark));
            remark.requestFocus();
            isValid = false;
        } else {
            isValid = true;
        }

        if (isValid) {
            // The transfer itself is not sent here. The dialog's yes and no buttons are wired to
            // listener objects that receive this activity.
            DialogTitle dialogTitle = new DialogTitle(27, getResources().getString(R.string.dmt), TextAlignment.CENTER);
            DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer), TextAlignment.CENTER);
            DialogButton positiveButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new CallbackDispatcher(INSTPayMoneyTransfer.this, 20));
            DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new MultiActionListener(INSTPayMoneyTransfer.this, 16));
            new ConfirmDialog(INSTPayMoneyTransfer.this, dialogTitle, dialogMessage, false, positiveButton, negativeButton, -111, null).show();
        }
    }
}
