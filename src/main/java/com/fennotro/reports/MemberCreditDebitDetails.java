/*
 * Shows one credit or debit entry passed in the intent's "Details" extra as a string map, using
 * the keys that MemberCreditDebit puts in each row. Business name, mobile number and the mark-paid
 * button are hidden from the start, and nothing here shows them again.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import androidx.core.content.ContextCompat;

public class MemberCreditDebitDetails extends AppCompatActivity {

    public TextView tvMemberID, tvRemark, tvMemberName, tvAmount, tvDate, tvStatus,
            txtMobileNumber, txtBusinessName;

    // The toolbar's up button acts like back
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit_details);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tvMemberID = (TextView) findViewById(R.id.tvMemberID);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvMemberName = (TextView) findViewById(R.id.tvMemberName);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        txtBusinessName = (TextView) findViewById(R.id.txtBusinessName);
        txtMobileNumber = (TextView) findViewById(R.id.txtMobileNumber);
        Button btnMarkPaid = (Button) findViewById(R.id.btnMarkPaid);

        // The two text views still receive their values below, so only their visibility keeps them
        // off screen.
        txtBusinessName.setVisibility(View.GONE);
        txtMobileNumber.setVisibility(View.GONE);
        btnMarkPaid.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without the extra, every text view keeps its layout text.
        if (intent.hasExtra("Details")) {
            // The cast is unchecked, so the extra must be a HashMap of String to String.
            HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra("Details");
            tvMemberName.setText(map.get("member_name"));
            tvDate.setText(map.get("date"));
            // The amount follows the R.string.rupee text and a space, so "150.5" is shown after
            // that prefix.
            tvAmount.setText(getResources().getString(R.string.rupee) + " " + map.get("amount"));

            // Status "1" is a credit, anything else a debit
            if (map.get("status").equals("1")) {
                tvStatus.setText(R.string.credit);
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                tvStatus.setText(R.string.debit);
                tvStatus.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
            }
            // member_id holds the display ID from the row map, not an internal one.
            tvMemberID.setText(map.get("member_id"));
            tvRemark.setText(map.get("remark"));

            txtBusinessName.setText(map.get("business_name"));
            txtMobileNumber.setText(map.get("mobile_number"));
        }
    }
}
