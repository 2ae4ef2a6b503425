/*
 * Fills a read-only detail screen for one fund request from string extras on the launching intent.
 * onCreate binds the ten text views, then copies each extra through textOf, so no view is ever
 * given null. Only the status extra is mapped to a localized label and a colour. No state outlives
 * onCreate apart from the view fields.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.FundRequestStatus;
import com.fennotro.rechargedrive.R;

/**
 * Shows one fund request from FundRequestSummary, passed field by field in string extras
 * (TransactionNumber, Amount, FromBank, ToBank, Status, RequestDate, PaymentMode, ProcessDate,
 * Remark, PaymentDate).
 */
public class FundRequestDetails extends AppCompatActivity {

    /**
     * Public view fields, all assigned in onCreate right after setContentView and before any text
     * is set.
     */
    public TextView transactionNumberView, amountView, fromBankView, toBankView, statusView,
            requestDateView, paymentModeView, processDateView, remarkView, paymentDateView;

    /**
     * Up in the action bar first goes through the Back path, which closes this screen, and then
     * returns whatever the default up handling returns.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_details);

        getSupportActionBar().setTitle(R.string.payment_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        transactionNumberView = findViewById(R.id.tvTransactionNumber);
        amountView = findViewById(R.id.tvAmount);
        fromBankView = findViewById(R.id.tvFromBank);
        toBankView = findViewById(R.id.tvToBank);
        statusView = findViewById(R.id.tvStatus);
        requestDateView = findViewById(R.id.tvRequestDate);
        paymentModeView = findViewById(R.id.tvPaymentMode);
        processDateView = findViewById(R.id.tvProcessDate);
        remarkView = findViewById(R.id.tvRemark);
        paymentDateView = findViewById(R.id.tvPaymentDate);

        Intent intent = getIntent();
        transactionNumberView.setText(textOf(intent, "TransactionNumber"));
        // The rupee sign is written here as a literal prefix. An Amount of "500" shows as the
        // sign, a space and "500", and a missing amount leaves only the sign and the space.
        amountView.setText("\u20B9 " + textOf(intent, "Amount"));
        fromBankView.setText(textOf(intent, "FromBank"));
        toBankView.setText(textOf(intent, "ToBank"));
        requestDateView.setText(textOf(intent, "RequestDate"));
        paymentModeView.setText(textOf(intent, "PaymentMode"));
        processDateView.setText(textOf(intent, "ProcessDate"));
        remarkView.setText(textOf(intent, "Remark"));
        paymentDateView.setText(textOf(intent, "PaymentDate"));

        // Same status colours and labels as the summary rows; an unknown code is shown as sent.
        String status = textOf(intent, "Status");
        // Matching is exact and case-sensitive against the enum's toString text. A blank status
        // matches nothing, so it sets blank text and keeps the layout's colour.
        if (status.equals(FundRequestStatus.APPROVED.toString())) {
            statusView.setTextColor(getResources().getColor(R.color.green));
            statusView.setText(R.string.approved);
        } else if (status.equals(FundRequestStatus.REJECTED.toString())) {
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            statusView.setText(R.string.rejected);
        } else if (status.equals(FundRequestStatus.PROCESSING.toString())) {
            statusView.setTextColor(getResources().getColor(R.color.yellow));
            statusView.setText(R.string.processing);
        } else if (status.equals(FundRequestStatus.FAILED.toString())) {
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            statusView.setText(R.string.failed);
        } else {
            statusView.setText(status);
        }
    }

    // A missing extra or the text "null" shows as blank.
    private static String textOf(Intent intent, String key) {
        // getStringExtra gives null for an absent key. The "null" check covers values that were
        // turned into text from a JSON null before being put on the intent.
        String value = intent.getStringExtra(key);
        return (value == null || value.equals("null")) ? "" : value;
    }
}
