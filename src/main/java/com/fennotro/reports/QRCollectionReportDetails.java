/*
 * Shows one QR collection passed as a serializable QRCollection extra, formatting its amount and
 * date and copying its other fields into text views unchanged. Without that extra, every view
 * keeps its layout default.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.QRCollection;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QRCollectionReportDetails extends AppCompatActivity {

    /**
     * Assigned in onCreate and filled only when the QRCollection extra is present.
     */
    public TextView amountView, transactionDateView, transactionIdView, upiReferenceView, customerNameView, businessNameView, displayIdView;
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report_details);

        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        transactionDateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        upiReferenceView = findViewById(R.id.tvUPIReferenceNumber);
        customerNameView = findViewById(R.id.tvCustomerName);
        businessNameView = findViewById(R.id.tvBusinessName);
        displayIdView = findViewById(R.id.tvDisplayID);

        Intent intent = getIntent();
        if (intent.hasExtra("QRCollection")) {
            QRCollection qrCollection = (QRCollection) intent.getSerializableExtra("QRCollection");

            BigDecimal amount;
            // The amount is shown without a currency sign or trailing zeros: "250.00" shows "250",
            // "12.50" shows "12.5", and text that is not a decimal shows "0".
            try {
                amount = new BigDecimal(qrCollection.getAmount());
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }
            amountView.setText(amount.stripTrailingZeros().toPlainString());

            // Reformats yyyy-MM-dd HH:mm:ss to day-month-year with dashes and a 12-hour clock. If
            // parsing fails, the view gets empty text rather than the raw value or the current
            // time.
            String transactionDate = "";
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = inputFormat.parse(qrCollection.getTransactionDate());
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                transactionDate = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            transactionDateView.setText(transactionDate);

            transactionIdView.setText(qrCollection.getTransactionID());
            upiReferenceView.setText(qrCollection.getUpiReferenceNumber());
            customerNameView.setText(qrCollection.getCustomerName());
            businessNameView.setText(qrCollection.getBusinessName());
            displayIdView.setText(qrCollection.getDisplayID());

        }
    }
}
