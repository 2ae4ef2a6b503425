/*
 * Shows a recharge summary screen. onCreate binds nine text views and starts an ApiCallbackHandler
 * request. onTransactionReceived fills those views with a commission figure plus amount and total
 * figures for today, yesterday, this month and last month. Four click handlers each open
 * TodaysSale with a ReportType extra of 1 to 4, which TodaysSale turns into its title and a
 * report_type request parameter.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.fennotro.data.TransactionListener;
import com.fennotro.rechargedrive.R;

import app.work.ApiCallbackHandler;

public class RechargeReport extends AppCompatActivity implements TransactionListener {

    /**
     * Only onTransactionReceived writes these fields. They stay null until onCreate binds them, so
     * that callback needs onCreate to have run first.
     */
    public TextView tvCommissionEarned, tvTodaysRechargeAmount, tvTodaysTotalRecharge, tvYesterdaysRechargeAmount,
            tvYesterdaysTotalRecharge, tvThisMonthRechargeAmount, tvThisMonthTotalRecharge,
            tvLastMonthRechargeAmount, tvLastMonthTotalRecharge;

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the action-bar Up arrow as Back, so this screen closes and returns to whatever
        // opened it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onTransactionReceived(String commission, String todayRecharge, String todayRechargeTotal, String yesterdayRecharge, String yesterdayRechargeTotal, String thisMonthRecharge, String thisMonthRechargeTotal, String lastMonthRecharge, String lastMonthRechargeTotal) {
        tvCommissionEarned.setText(commission);
        tvTodaysRechargeAmount.setText(todayRecharge);
        tvTodaysTotalRecharge.setText(todayRechargeTotal);
        tvYesterdaysRechargeAmount.setText(yesterdayRecharge);
        tvYesterdaysTotalRecharge.setText(yesterdayRechargeTotal);
        tvThisMonthRechargeAmount.setText(thisMonthRecharge);
        tvThisMonthTotalRecharge.setText(thisMonthRechargeTotal);
        tvLastMonthRechargeAmount.setText(lastMonthRecharge);
        tvLastMonthTotalRecharge.setText(lastMonthRechargeTotal);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);

        getSupportActionBar().setTitle(R.string.recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tvCommissionEarned = findViewById(R.id.tvCommissionEarned);
        tvTodaysRechargeAmount = findViewById(R.id.tvTodaysRechargeAmount);
        tvTodaysTotalRecharge = findViewById(R.id.tvTodaysTotalRecharge);
        tvYesterdaysRechargeAmount = findViewById(R.id.tvYesterdaysRechargeAmount);
        tvYesterdaysTotalRecharge = findViewById(R.id.tvYesterdaysTotalRecharge);
        tvThisMonthRechargeAmount = findViewById(R.id.tvThisMonthRechargeAmount);
        tvThisMonthTotalRecharge = findViewById(R.id.tvThisMonthTotalRecharge);
        tvLastMonthRechargeAmount = findViewById(R.id.tvLastMonthRechargeAmount);
        tvLastMonthTotalRecharge = findViewById(R.id.tvLastMonthTotalRecharge);

        CardView cvCommission = findViewById(R.id.cvCommission);
        TextView tvCommissionEarnedLabel = findViewById(R.id.tvCommissionEarnedLabel);

        // Runs only after all nine fields are bound, so any call to onTransactionReceived made
        // from here finds every view set.
        new ApiCallbackHandler(this, this, this, true, 7).startRequest();
    }

    /**
     * ReportType 1 means today. TodaysSale maps 1 to 4 to the today, yesterday, this-month and
     * last-month titles, and any other value leaves its default title.
     */
    public void onTodaysRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 1);
        startActivity(intent);
    }

    public void onYesterdaysRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 2);
        startActivity(intent);
    }

    public void onThisMonthRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 3);
        startActivity(intent);
    }

    public void onLastMonthRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 4);
        startActivity(intent);
    }
}
