/*
 * Shows one money-transfer transaction, which arrives as a JSON string under the "Transaction"
 * extra, and passes its displayed values on to the dispute and receipt screens. onCreate parses
 * the JSON once and writes each field into its TextView. The two click handlers then read back the
 * views' text rather than the JSON, so the next screen gets exactly what onCreate formatted or
 * left unset. A missing key stops the filling at that point, and every later view keeps its layout
 * text.
 */
package com.fennotro.banking.dmt.pay2new;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Dispute1;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


import org.json.JSONObject;

public class Pay2NewDMTTransactionHistoryDetails extends AppCompatActivity {

    /**
     * Holds the amount rounded to two decimals, and the receipt's "Amount" extra is copied from
     * it.
     */
    public TextView amountText;
    public TextView statusText;
    public ImageView operatorIcon;
    public TextView operatorName;
    public TextView senderName;
    public TextView bankName;
    public TextView accountNumber;
    public TextView transactionId;
    public TextView dateText;
    public TextView beneficiaryName;
    public TextView ifscCode;
    public TextView referenceNumber;
    /**
     * Filled from "txn_id" without the prefix used in transactionId, and its text is the ID sent
     * with a dispute and with the receipt.
     */
    public TextView requestId;
    public TextView charges;
    /**
     * Holds the same amount with its trailing zeros removed.
     */
    public TextView strippedAmount;
    public TextView message;
    public AppCompatButton raiseDisputeButton, viewReceiptButton;

    @Override
    public final boolean onSupportNavigateUp() {
        // Returns to the previous screen before returning the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmttransaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        amountText = findViewById(R.id.tvAmount);
        statusText = findViewById(R.id.tvStatus);
        operatorIcon = findViewById(R.id.ivOperator);
        operatorName = findViewById(R.id.tvOperatorName);
        senderName = findViewById(R.id.tvSender);
        bankName = findViewById(R.id.tvBank);
        accountNumber = findViewById(R.id.tvAccountNumber);
        transactionId = findViewById(R.id.tvTransactionID);
        dateText = findViewById(R.id.tvDate);
        beneficiaryName = findViewById(R.id.tvBeneficiaryName);
        ifscCode = findViewById(R.id.tvIFSCCode);
        referenceNumber = findViewById(R.id.tvReferenceNumber);
        requestId = findViewById(R.id.tvRequestID);
        charges = findViewById(R.id.tvCharges);
        strippedAmount = findViewById(R.id.tvAmount1);
        message = findViewById(R.id.tvMessage);
        raiseDisputeButton = findViewById(R.id.btnRaiseDispute);
        viewReceiptButton = findViewById(R.id.btnViewReceipt);

        Intent i = getIntent();
        if (i.hasExtra("Transaction")) {
            try {
                String transaction = i.getStringExtra("Transaction");
                // Each getString below throws when its key is absent, and the outer catch then
                // logs the error and skips the rest, so views set before the failure keep their
                // new values.
                JSONObject jsonObject = new JSONObject(transaction);
                String amountString = jsonObject.getString("amount");
                BigDecimal amount;
                // A missing or non-numeric amount shows as zero instead of stopping the screen
                // from filling.
                try {
                    amount = new BigDecimal(amountString);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                // An amount of "1500.5" shows as "1500.50" here and "1500.5" below, and "100.00"
                // gives "100.00" and "100", because toPlainString avoids the "1E+2" form that
                // stripTrailingZeros would otherwise print.
                amountText.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                strippedAmount.setText(amount.stripTrailingZeros().toPlainString());

                String status = jsonObject.getString("status");
                // Statuses are compared with FiveCodes text, and a value that matches none leaves
                // statusText with its layout text and color.
                if (status.equals(FiveCodes.SUCCESS.toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.green));
                    statusText.setText(R.string.success);
                } else if (status.equals(FiveCodes.FAILED.toString())) {
                    statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusText.setText(R.string.failed);
                } else if (status.equals(FiveCodes.PENDING.toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.yellow));
                    statusText.setText(R.string.pending);
                } else if (status.equals(FiveCodes.REFUND.toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.blue));
                    statusText.setText(R.string.refund);
                } else if (status.equals(FiveCodes.REQUEST.toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.gray));
                    statusText.setText(R.string.request);
                }

                AppUtils.loadImage(Pay2NewDMTTransactionHistoryDetails.this, operatorIcon, ApiUrls.imageBaseUrl + jsonObject.getString("icon"));
                operatorName.setText(jsonObject.getString("operator_name"));
                senderName.setText(jsonObject.getString("sender"));
                // Responses carry the bank either as "name" or as "bank_name"
                bankName.setText(jsonObject.getString(jsonObject.has("name") ? "name" : "bank_name"));
                accountNumber.setText(jsonObject.getString("account_number"));
                transactionId.setText("Tx. ID " + jsonObject.getString("txn_id"));

                // If parsing fails, the current time is shown instead of the transaction time.
                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("created_at"));
                } catch (ParseException exception) {
                    exception.printStackTrace();
                }
                // Turns the server's 24-hour time into a 12-hour one with a marker, so 14:05:09
                // becomes 02:05:09 with the default locale's PM marker.
                String created_at = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                dateText.setText(created_at);

                String BeneficiaryName = jsonObject.getString("bene_name");
                // getString returns the text "null" for a JSON null, so these checks keep the
                // layout's text instead of showing that word.
                if (! BeneficiaryName.equals("null")) { beneficiaryName.setText(BeneficiaryName); }

                String IFSCode = jsonObject.getString("ifsc");
                if (! IFSCode.equals("null")) { ifscCode.setText(IFSCode); }

                String ReferenceNumber = jsonObject.getString("ref_no");
                if (! ReferenceNumber.equals("null")) { referenceNumber.setText(ReferenceNumber); }

                String TxnID = jsonObject.getString("txn_id");
                // transactionId above has no such check, so the same null value would show as "Tx.
                // ID null" there.
                if (! TxnID.equals("null")) { requestId.setText(TxnID); }

                BigDecimal CCF;
                try {
                    // As with the amount, unreadable charges fall back to zero, and "10.00" is
                    // shown as "10".
                    CCF = new BigDecimal(jsonObject.getString("charges"));
                } catch (Exception e) {
                    CCF = BigDecimal.ZERO;
                }
                charges.setText(CCF.stripTrailingZeros().toPlainString());

                message.setText(jsonObject.getString("message"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Runs whether or not the extra was present.
        FormUtils.setUpViews(viewReceiptButton, raiseDisputeButton);
    }

    /**
     * Sends the trimmed requestId text with isDMT set, so if "txn_id" was null or never read, the
     * dispute gets the layout's text.
     */
    public void onRaiseDisputeClick(View view) {
        Intent i = new Intent(Pay2NewDMTTransactionHistoryDetails.this, Dispute1.class);
        i.putExtra("TransactionID", requestId.getText().toString().trim());
        i.putExtra("isDMT", true);
        startActivity(i);
    }

    public void onViewReceiptClick(View view) {
        // Each extra carries the view's displayed text, so the receipt gets the two-decimal
        // amount, the stripped charges, the localized status label and the already formatted date.
        Intent i = new Intent(Pay2NewDMTTransactionHistoryDetails.this, Pay2NewDMTReceipt.class);
        FormUtils.putTextExtra(beneficiaryName, i, "BeneficiaryName");
        FormUtils.putTextExtra(accountNumber, i, "AccountNumber");
        FormUtils.putTextExtra(bankName, i, "Bank");
        FormUtils.putTextExtra(ifscCode, i, "IFSCode");
        FormUtils.putTextExtra(amountText, i, "Amount");
        FormUtils.putTextExtra(referenceNumber, i, "ReferenceNumber");
        FormUtils.putTextExtra(requestId, i, "RequestID");
        FormUtils.putTextExtra(message, i, "Message");
        FormUtils.putTextExtra(charges, i, "CCF");
        FormUtils.putTextExtra(statusText, i, "Status");
        FormUtils.putTextExtra(operatorName, i, "Title");
        i.putExtra("TxnDate", dateText.getText().toString().trim());
        startActivity(i);
    }
}
