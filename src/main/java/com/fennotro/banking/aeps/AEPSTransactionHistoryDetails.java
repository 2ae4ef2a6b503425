/*
 * Shows the full record of one AEPS transaction and forwards it to a receipt screen. onCreate
 * reads the HashMap passed under the Transaction extra, whose keys match the row maps built in
 * AEPSTransactionHistory.onStatus. It fills the text views and reveals each optional row only when
 * its value is present. onReceiptClick then copies the text now shown in those views into an
 * intent for AEPSReceipt. The receipt therefore carries the displayed date, the chosen commission
 * label and the masked Aadhaar number rather than the raw map values.
 */
package com.fennotro.banking.aeps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.submit.FormUtils;

import com.google.android.gms.internal.auth.a_2;
import com.fennotro.data.FiveCodes;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;


public class AEPSTransactionHistoryDetails extends AppCompatActivity {

    public TextView dateText, rrnText, operatorText, commissionText, bankText, commissionLabelText;
    public TextView transactionIdText, amountText, descriptionText, statusText, accountNumberText, ifscText;
    public TextView beneNameText, aadhaarText, orderIdText;
    public AppCompatButton receiptButton;
    public LinearLayout bankLayout, accountNumberLayout, ifscLayout;
    public LinearLayout beneNameLayout, aadhaarLayout, orderIdLayout;

    /**
     * Starts as an empty map, so onReceiptClick can test for account_balance even when the
     * activity was opened without a Transaction extra.
     */
    public HashMap<String, String> transactionData = new HashMap<>();

    // ---------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepstransaction_history_details);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Bind views
        dateText = (TextView) findViewById(R.id.tvTransactionDate);
        rrnText = (TextView) findViewById(R.id.tvRRN);
        operatorText = (TextView) findViewById(R.id.tvOperator);
        commissionText = (TextView) findViewById(R.id.tvCommission);
        bankText = (TextView) findViewById(R.id.tvBank);
        commissionLabelText = (TextView) findViewById(R.id.tvCommissionLabel);
        transactionIdText = (TextView) findViewById(R.id.tvTransactionID);
        amountText = (TextView) findViewById(R.id.tvAmount);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        statusText = (TextView) findViewById(R.id.tvStatus);
        bankLayout = (LinearLayout) findViewById(R.id.bank_layout);
        accountNumberLayout = (LinearLayout) findViewById(R.id.account_number_layout);
        accountNumberText = (TextView) findViewById(R.id.tvAccountNumber);
        ifscLayout = (LinearLayout) findViewById(R.id.ifsc_layout);
        ifscText = (TextView) findViewById(R.id.tvIFSCCode);
        beneNameLayout = (LinearLayout) findViewById(R.id.bene_name_layout);
        beneNameText = (TextView) findViewById(R.id.tvBeneficiaryName);
        receiptButton = (AppCompatButton) findViewById(R.id.btnReceipt);
        aadhaarLayout = (LinearLayout) findViewById(R.id.aadhaar_layout);
        aadhaarText = (TextView) findViewById(R.id.tvAadhaarNumber);
        orderIdLayout = (LinearLayout) findViewById(R.id.order_id_layout);
        orderIdText = (TextView) findViewById(R.id.tvOrderID);

        LinearLayout commissionLayout = (LinearLayout) findViewById(R.id.commissionLayout);

        // Optional rows start hidden and are shown below only when their key holds a real value;
        // bankLayout instead starts visible and is hidden when the bank is empty.
        accountNumberLayout.setVisibility(View.GONE);
        ifscLayout.setVisibility(View.GONE);
        beneNameLayout.setVisibility(View.GONE);
        aadhaarLayout.setVisibility(View.GONE);
        orderIdLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("Transaction")) {
            // The extra is cast unchecked to a String-to-String map.
            transactionData = (HashMap<String, String>) intent.getSerializableExtra("Transaction");

            String rrn = transactionData.get("rrn");
            String transactionID = transactionData.get("txn_id");
            String operatorID = transactionData.get("operator_id");
            String amount = transactionData.get("amount");
            String bank = transactionData.get("bank_name");
            String date = transactionData.get("txn_date");
            String status = transactionData.get("status");
            String surcharge = transactionData.get("surcharge");
            String commission = transactionData.get("commission");
            String description = transactionData.get("description");
            String operatorName = transactionData.get("operator_name");

            // The date starts as the current time, so if created_at doesn't match yyyy-MM-dd
            // HH:mm:ss the screen shows the current time; the ParseException is only logged.
            Date txnDate = new Date();
            try {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                txnDate = sourceFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The pattern passed with txnDate uses hh for a 12-hour clock and aa for the AM/PM
            // marker.
            String formattedDate = a_2.j("dd/MM/yyyy hh:mm:ss aa", txnDate);
            dateText.setText(formattedDate);
            rrnText.setText(rrn);
            transactionIdText.setText(transactionID);
            operatorText.setText(operatorName);
            amountText.setText(amount);

            // The literal text null is treated like an empty bank name, and either one hides the
            // bank row.
            if (bank.equals("") || bank.equals("null")) {
                bankLayout.setVisibility(View.GONE);
            } else {
                bankText.setText(bank);
            }

            amountText.setText(amount);
            descriptionText.setText(description);

            // Only three status codes are recognised; any other value leaves statusText with the
            // text and colour from its layout.
            if (status.equals(FiveCodes.ONE.toString())) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusText.setText(R.string.success);
            } else if (status.equals(FiveCodes.TWO.toString())) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusText.setText(R.string.failed);
            } else if (status.equals(FiveCodes.THREE.toString())) {
                statusText.setTextColor(getResources().getColor(R.color.yellow));
                statusText.setText(R.string.pending);
            }

            // A surcharge that is empty or not a number counts as zero.
            BigDecimal surchargeAmount;
            try {
                surchargeAmount = new BigDecimal(surcharge);
            } catch (Exception e) {
                surchargeAmount = BigDecimal.ZERO;
            }

            // compareTo returns 1 only when the surcharge is above zero. In that case the
            // surcharge takes over the shared label and value pair: a surcharge of 5.00 shows
            // under the surcharge label, while 0.00 shows the commission instead.
            if (surchargeAmount.compareTo(BigDecimal.ZERO) == 1) {
                commissionLabelText.setText(R.string.surcharge);
                commissionText.setText(surcharge);
            } else {
                commissionLabelText.setText(R.string.commission);
                commissionText.setText(commission);
            }

            // Each optional row needs the key to be present, the value to be non-empty and the
            // value not to be the text null. The containsKey test comes first because get returns
            // null for an absent key.
            if (transactionData.containsKey("account_number")
                    && !transactionData.get("account_number").equals("")
                    && !transactionData.get("account_number").equals("null")) {
                accountNumberText.setText(transactionData.get("account_number"));
                accountNumberLayout.setVisibility(View.VISIBLE);
            }

            if (transactionData.containsKey("ifsc")
                    && !transactionData.get("ifsc").equals("")
                    && !transactionData.get("ifsc").equals("null")) {
                ifscText.setText(transactionData.get("ifsc"));
                ifscLayout.setVisibility(View.VISIBLE);
            }

            if (transactionData.containsKey("bene_name")
                    && !transactionData.get("bene_name").equals("")
                    && !transactionData.get("bene_name").equals("null")) {
                beneNameText.setText(transactionData.get("bene_name"));
                beneNameLayout.setVisibility(View.VISIBLE);
            }

            if (transactionData.containsKey("aadhaar_number")
                    && !transactionData.get("aadhaar_number").equals("")
                    && !transactionData.get("aadhaar_number").equals("null")) {
                // The lookahead replaces every word character that has at least four more word
                // characters after it, so only the last four of a run stay readable: 123456789012
                // becomes XXXXXXXX9012. A space or hyphen ends a run, so a group of four or fewer
                // characters is left unmasked.
                String aadhaarNumber = transactionData.get("aadhaar_number").replaceAll("\\w(?=\\w{4})", "X");
                aadhaarText.setText(aadhaarNumber);
                aadhaarLayout.setVisibility(View.VISIBLE);
            }

            if (transactionData.containsKey("order_id")
                    && !transactionData.get("order_id").equals("")
                    && !transactionData.get("order_id").equals("null")) {
                orderIdText.setText(transactionData.get("order_id"));
                orderIdLayout.setVisibility(View.VISIBLE);
            }
        }

        FormUtils.setupViews(receiptButton);
    }

    // ---------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------

    public void onReceiptClick(View view) {
        // Every value is taken from the displayed TextViews rather than from transactionData, so a
        // hidden row still passes its view's current text under its key, and CommissionLabel tells
        // the receipt whether the figure is a surcharge or a commission.
        Intent receipt = new Intent(AEPSTransactionHistoryDetails.this, AEPSReceipt.class);
        FormUtils.putTextExtra(amountText, receipt, "Amount");
        FormUtils.putTextExtra(dateText, receipt, "Date");
        FormUtils.putTextExtra(beneNameText, receipt, "BeneficiaryName");
        FormUtils.putTextExtra(accountNumberText, receipt, "AccountNumber");
        FormUtils.putTextExtra(bankText, receipt, "Bank");
        FormUtils.putTextExtra(ifscText, receipt, "IFSCCode");
        FormUtils.putTextExtra(operatorText, receipt, "Operator");
        FormUtils.putTextExtra(rrnText, receipt, "RRN");
        FormUtils.putTextExtra(transactionIdText, receipt, "TransactionID");
        FormUtils.putTextExtra(commissionLabelText, receipt, "CommissionLabel");
        FormUtils.putTextExtra(commissionText, receipt, "Commission");
        FormUtils.putTextExtra(descriptionText, receipt, "Message");
        FormUtils.putTextExtra(statusText, receipt, "Status");
        FormUtils.putTextExtra(aadhaarText, receipt, "AadhaarNumber");
        FormUtils.putTextExtra(orderIdText, receipt, "OrderID");

        // The account balance has no view on this screen, so it is copied straight from the map,
        // and only when the key exists.
        if (transactionData.containsKey("account_balance")) {
            receipt.putExtra("AccountBalance", transactionData.get("account_balance"));
        }

        startActivity(receipt);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
