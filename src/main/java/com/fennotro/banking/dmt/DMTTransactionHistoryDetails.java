/*
 * Shows one money-transfer history record passed in as a string map under the "Transaction" extra,
 * filling the labels in onCreate and computing the total as amount plus charges. The on-screen
 * texts then become the data source for both buttons: onRaiseDisputeClick forwards the displayed
 * transaction ID to Dispute1, and onReceiptClick copies the displayed fields, including the status
 * label, into a DMTReceipt intent. Because the click handlers read from the views and not from the
 * map, they rely on onCreate having filled them; without the extra they send whatever the layout
 * shows.
 */
package com.fennotro.banking.dmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.internal.auth.a_2;
import com.fennotro.data.FiveCodes;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Dispute1;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.submit.FormUtils;

public class DMTTransactionHistoryDetails extends AppCompatActivity {
    /**
     * Labels are filled once in onCreate and read back by the click handlers, so their text is the
     * state the methods share.
     */
    public TextView tvTransactionDate, tvSender, tvReceiver, tvAccountNumber, tvBank, tvMode, tvReferenceNumber,
            tvTransactionID, tvAmount, tvCharges, tvDescription, tvStatus, tvTotalAmount, tvGST, tvTDS;
    public LinearLayout bankLayout, gst_layout, tds_layout;
    public AppCompatButton btnRaiseDispute, btnReceipt;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmttransaction_history_details);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tvTransactionDate = findViewById(R.id.tvTransactionDate);
        tvSender = findViewById(R.id.tvSender);
        tvReceiver = findViewById(R.id.tvReceiver);
        tvAccountNumber = findViewById(R.id.tvAccountNumber);
        tvBank = findViewById(R.id.tvBank);
        tvMode = findViewById(R.id.tvMode);
        tvReferenceNumber = findViewById(R.id.tvReferenceNumber);
        tvTransactionID = findViewById(R.id.tvTransactionID);
        tvAmount = findViewById(R.id.tvAmount);
        tvCharges = findViewById(R.id.tvCharges);
        tvDescription = findViewById(R.id.tvDescription);
        tvStatus = findViewById(R.id.tvStatus);

        btnRaiseDispute = findViewById(R.id.btnRaiseDispute);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        btnReceipt = findViewById(R.id.btnReceipt);
        bankLayout = findViewById(R.id.bankLayout);

        TextView tvChargesLabel = findViewById(R.id.tvChargesLabel);
        gst_layout = findViewById(R.id.gst_layout);
        tvGST = findViewById(R.id.tvGST);
        tds_layout = findViewById(R.id.tds_layout);
        tvTDS = findViewById(R.id.tvTDS);
        // Both rows start hidden and nothing in this class shows them again, while tvGST and tvTDS
        // still receive their values below.
        gst_layout.setVisibility(View.GONE);
        tds_layout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without this extra every label keeps its layout text, and the buttons are still set up
        // below.
        if (intent.hasExtra("Transaction")) {
            // The extra is cast to a string map without a type check; each key read below is a
            // field name in that map, and a missing key yields null.
            HashMap<String, String> transaction = (HashMap<String, String>) intent.getSerializableExtra("Transaction");
            String sender = transaction.get("sender");
            String account_number = transaction.get("account_number");
            String amount = transaction.get("amount");
            String ccf = transaction.get("ccf");
            String gst = transaction.get("gst");
            String tds = transaction.get("tds");
            String status = transaction.get("status");
            String ref = transaction.get("ref_no");
            String txn_id = transaction.get("txn_id");
            String description = transaction.get("description");
            String banking_name = transaction.get("banking_name");
            String date_created = transaction.get("created_at");
            String name = transaction.get("name");
            String mode = transaction.get("operator_name");

            // Starts as the current time, so if created_at does not parse against the pattern
            // below, the screen shows when it was opened instead of the record's own time.
            Date date = new Date();
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date_created);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // hh is the 12-hour field and aa the AM/PM marker, so a time such as 14:05:30 is shown
            // as 02:05:30 followed by the PM marker.
            String DateFormat = "dd/MM/yyyy hh:mm:ss aa";
            String Date = a_2.j(DateFormat, date);
            tvTransactionDate.setText(Date);

            tvSender.setText(sender);
            tvReceiver.setText(banking_name);
            tvAccountNumber.setText(account_number);
            // The bank row is hidden when the name is empty or the literal text "null"; tvBank
            // then keeps its layout text, which onReceiptClick still sends as Bank.
            if (name.equals("") || name.equals("null")) {
                bankLayout.setVisibility(View.GONE);
            } else {
                tvBank.setText(name);
            }
            tvMode.setText(mode);
            tvReferenceNumber.setText(ref);
            tvTransactionID.setText(txn_id);
            tvAmount.setText(amount);
            tvCharges.setText(ccf);
            tvDescription.setText(description);
            tvGST.setText(gst);
            tvTDS.setText(tds);

            // Matched against the FiveCodes status names. Any other value leaves tvStatus with
            // its layout default, and the receipt then sends "0" as both the success and failed
            // amount.
            if (status.equals(FiveCodes.SUCCESS.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if (status.equals(FiveCodes.FAILED.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if (status.equals(FiveCodes.PENDING.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if (status.equals(FiveCodes.REFUND.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);
            } else if (status.equals(FiveCodes.REQUEST.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }

            // Total is amount plus ccf, and a value that does not parse, null included, counts as
            // zero. For example, amount "100" with ccf "5.00" gives 105.00, shown as "105" after
            // stripTrailingZeros; amount "99.50" with an unparseable ccf gives "99.5".
            BigDecimal bdOldPrice, bdCharges, bdPrice;
            try {
                bdOldPrice = new BigDecimal(amount);
            } catch (Exception e) {
                bdOldPrice = BigDecimal.ZERO;
            }
            try {
                bdCharges = new BigDecimal(ccf);
            } catch (Exception e) {
                bdCharges = BigDecimal.ZERO;
            }
            bdPrice = bdOldPrice.add(bdCharges);
            tvTotalAmount.setText(bdPrice.stripTrailingZeros().toPlainString());
        }

        FormUtils.setupButtons(btnRaiseDispute, btnReceipt);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the trimmed transaction ID as shown on screen, together with an isDMT flag set to
     * true.
     */
    public void onRaiseDisputeClick(View view) {
        Intent intent = new Intent(DMTTransactionHistoryDetails.this, Dispute1.class);
        intent.putExtra("TransactionID", tvTransactionID.getText().toString().trim());
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }

    /**
     * Builds the receipt from the displayed texts rather than from the original map;
     * BeneficiaryCode and IFSCode are sent empty because this screen holds neither.
     */
    public void onReceiptClick(View view) {
        Intent intent = new Intent(this, DMTReceipt.class);
        intent.putExtra("BeneficiaryCode", "");
        FormUtils.putTextExtra(tvReceiver, intent, "BeneficiaryName");
        FormUtils.putTextExtra(tvAccountNumber, intent, "AccountNumber");
        intent.putExtra("Bank", tvBank.getText().toString().trim());
        intent.putExtra("IFSCode", "");
        FormUtils.putTextExtra(tvMode, intent, "Mode");
        FormUtils.putTextExtra(tvAmount, intent, "Amount");
        FormUtils.putTextExtra(tvReferenceNumber, intent, "ReferenceNumber");
        FormUtils.putTextExtra(tvTransactionID, intent, "RequestID");
        FormUtils.putTextExtra(tvDescription, intent, "Message");
        // The status is matched against the localized labels that onCreate wrote, so it depends on
        // those string resources. A success label puts the amount in SuccessAmount, a failed label
        // puts it in FailedAmount, and pending, refund or request leave both at "0". For example,
        // a success record with amount "250" sends SuccessAmount "250" and FailedAmount "0".
        String status = FormUtils.getTrimmedText(tvStatus);
        String success_amount = "0";
        String failed_amount = "0";
        if (status.equals(getResources().getString(R.string.success))) {
            success_amount = FormUtils.getTrimmedText(tvAmount);
            failed_amount = "0";
        } else if (status.equals(getResources().getString(R.string.failed))) {
            success_amount = "0";
            failed_amount = FormUtils.getTrimmedText(tvAmount);
        }
        intent.putExtra("SuccessAmount", success_amount);
        intent.putExtra("FailedAmount", failed_amount);
        FormUtils.putTextExtra(tvCharges, intent, "CCF");
        FormUtils.putTextExtra(tvTransactionDate, intent, "TransactionDate");
        intent.putExtra("Status", tvStatus.getText().toString().trim());
        startActivity(intent);
    }
}
