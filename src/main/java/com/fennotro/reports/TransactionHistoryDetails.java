/*
 * Shows one recharge, passed as a serialized Transaction, and offers a receipt and, outside report
 * views, a dispute. onCreate finishes at once if the extra is missing. Otherwise it loads the
 * operator image, fills the text views from the Transaction getters, maps the status code to a
 * label and a colour, and wires the two buttons. The Transaction is kept in a field so the button
 * listeners can read it when tapped.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.Transaction;
import com.fennotro.home.BillPaymentReceipt;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Dispute1;

/**
 * Details of one recharge from the transaction history ("Transaction" extra). The receipt button
 * opens BillPaymentReceipt with the same transaction; the dispute button opens Dispute1 with its
 * id and is hidden when "isReportView" is true.
 */
public class TransactionHistoryDetails extends AppCompatActivity {

    public ImageView operatorImageView;
    public TextView operatorView, numberView, amountView, statusView, transactionIdView, dateView,
            operatorReferenceView, circleView, serviceView, messageView;
    public Button receiptButton, disputeButton;

    /**
     * Stays null only when onCreate finished early; in that case no listener is attached that
     * could read it.
     */
    public Transaction transaction;

    /**
     * Up in the action bar goes through the Back path, closing this screen, before the default up
     * handling returns its result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        operatorImageView = findViewById(R.id.ivOperator);
        operatorView = findViewById(R.id.tvOperator);
        numberView = findViewById(R.id.tvNumber);
        amountView = findViewById(R.id.tvAmount);
        statusView = findViewById(R.id.tvStatus);
        transactionIdView = findViewById(R.id.tvTransactionID);
        dateView = findViewById(R.id.tvDate);
        operatorReferenceView = findViewById(R.id.tvOperatorReference);
        circleView = findViewById(R.id.tvCircle);
        serviceView = findViewById(R.id.tvService);
        messageView = findViewById(R.id.tvMessage);
        receiptButton = findViewById(R.id.btnReceipt);
        disputeButton = findViewById(R.id.btnDispute);

        Intent intent = getIntent();
        // Finishing and returning skips all view setup and listeners, so nothing below runs
        // without a Transaction.
        if (!intent.hasExtra("Transaction")) {
            finish();
            return;
        }
        transaction = (Transaction) intent.getSerializableExtra("Transaction");
        // Defaults to false, so the dispute button shows unless the caller asks to hide it.
        boolean isReportView = intent.getBooleanExtra("isReportView", false);

        // The image URL is OPERATOR_IMAGE_URL followed directly by the image name; no separator is
        // added here.
        AppUtils.loadImage(this, operatorImageView, ApiUrls.OPERATOR_IMAGE_URL + transaction.getOperatorImage());
        operatorView.setText(transaction.getOperator());
        numberView.setText(transaction.getNumber());
        // The amount is shown exactly as stored on the Transaction, after the rupee string and a
        // space, with no rounding.
        amountView.setText(getResources().getString(R.string.rupee) + " " + transaction.getAmount());
        transactionIdView.setText(transaction.getTransactionID());
        dateView.setText(transaction.getTransactionDateTime());
        operatorReferenceView.setText(transaction.getOperatorReference());
        circleView.setText(transaction.getCircle());
        serviceView.setText(transaction.getServiceType());
        messageView.setText(transaction.getError());

        // Same status codes and colours as the history rows; an unknown code leaves the layout text.
        String status = transaction.getStatus();
        // Each FiveCodes constant is compared by its toString form. A match sets both the label
        // and the colour, so a new code needs both.
        if (status.equals(FiveCodes.ONE.toString())) {
            statusView.setText(R.string.success);
            statusView.setTextColor(getResources().getColor(R.color.green));
        } else if (status.equals(FiveCodes.TWO.toString())) {
            statusView.setText(R.string.failed);
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        } else if (status.equals(FiveCodes.THREE.toString())) {
            statusView.setText(R.string.pending);
            statusView.setTextColor(getResources().getColor(R.color.yellow));
        } else if (status.equals(FiveCodes.FOUR.toString())) {
            statusView.setText(R.string.refund);
            statusView.setTextColor(getResources().getColor(R.color.blue));
        } else if (status.equals(FiveCodes.FIVE.toString())) {
            statusView.setText(R.string.request);
            statusView.setTextColor(getResources().getColor(R.color.gray));
        }

        receiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent receipt = new Intent(TransactionHistoryDetails.this, BillPaymentReceipt.class);
                // The whole Transaction goes on under the same key, so BillPaymentReceipt gets
                // exactly what this screen was given.
                receipt.putExtra("Transaction", transaction);
                startActivity(receipt);
            }
        });

        if (isReportView) {
            // In report views the button is hidden and never given a listener.
            disputeButton.setVisibility(View.GONE);
        } else {
            disputeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dispute = new Intent(TransactionHistoryDetails.this, Dispute1.class);
                    // Only the transaction id is passed to Dispute1, under "TransactionID".
                    dispute.putExtra("TransactionID", transaction.getTransactionID());
                    startActivity(dispute);
                }
            });
        }
    }
}
