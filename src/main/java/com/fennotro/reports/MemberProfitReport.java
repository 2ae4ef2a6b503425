/*
 * Lists one member's recharge earnings between two dates, with totals for recharge amount and
 * commission. onCreate reads a Member from the intent's "Details" extra and titles the screen with
 * its name and display ID. It keeps the member's ID for requests and makes a first load only when
 * that extra is present. loadReport sends the ID and the converted dates. onStatus builds an
 * EarningItem per JSON record, sums the amounts, then sets the totals, a MultiViewAdapter and an
 * item click listener. The date handlers open pickers seeded from the fields.
 */
package com.fennotro.reports;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.settings.FundTransfer.Member;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiViewAdapter;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.reports.adapter.MemberProfitDateListener;
import app.reports.adapter.EarningItem;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberProfitReport extends AppCompatActivity implements StatusCallback {

    public EditText txtFromDate, txtToDate;
    public TextView tvRechargeAmount, tvCommission;
    public ListView lvReport;
    /**
     * Stays empty until onCreate finds a Member, so a search without one sends the encrypted empty
     * string as id.
     */
    public String member_id = "";
    public ShimmerFrameLayout shimmer_layout;
    public RelativeLayout empty_view;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profit_report);

        txtFromDate = (EditText) findViewById(R.id.txtFromDate);
        txtToDate = (EditText) findViewById(R.id.txtToDate);
        Button btnSearch = (Button) findViewById(R.id.btnSearch);
        lvReport = (ListView) findViewById(R.id.lvReport);
        tvRechargeAmount = (TextView) findViewById(R.id.tvRechargeAmount);
        tvCommission = (TextView) findViewById(R.id.tvCommission);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        shimmer_layout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Both fields start at today, so the first load covers today only.
        txtFromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        txtToDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // With no extra, no request is made, the list keeps its layout visibility and the generic
        // title stays.
        if (intent.hasExtra("Details")) {
            Member member = (Member) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(member.getFirstName() + " " + member.getLastName() + " (" + member.getDisplayID() + ")");
            member_id = member.getID();
            lvReport.setVisibility(View.GONE);
            shimmer_layout.setVisibility(View.VISIBLE);
            // false for this first load, while searches pass true.
            loadReport(false);
        }
    }

    public void onFromDateClick(View view) {
        // Opens on today unless the field has text. Text that won't parse uses
        // FormUtils.fallbackDate.
        Calendar c = Calendar.getInstance();
        if (!FormUtils.textEquals(txtFromDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(txtFromDate.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            c.setTime(date);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Passes 0 here and 1 in onToDateClick; the two handlers are otherwise the same.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new MemberProfitDateListener(this, 0), year, month, day);
        FormUtils.showDatePickerDialog(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        Calendar c = Calendar.getInstance();
        if (!FormUtils.textEquals(txtToDate, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(txtToDate.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            c.setTime(date);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new MemberProfitDateListener(this, 1), year, month, day);
        FormUtils.showDatePickerDialog(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        // Unlike onCreate, this does not hide the list or show the shimmer before loading.
        loadReport(true);
    }

    public final void loadReport(Boolean isToShowProgressBar){
        HashMap<String, String> data =new HashMap<>();
        // The member ID goes through AppUtils.encrypt like the dates.
        data.put("id", AppUtils.encrypt(member_id));
        // Dates are entered as dd/MM/yyyy and sent as yyyy-MM-dd
        String fromDate = "";
        // An empty or unparseable field sends an empty string, and "12/03/2024" becomes
        // "2024-03-12".
        if (!FormUtils.textEquals(txtFromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtFromDate.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        String toDate = "";
        if (!FormUtils.textEquals(txtToDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtToDate.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        data.put("from_date", AppUtils.encrypt(fromDate));
        data.put("to_date", AppUtils.encrypt(toDate));

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.MEMBER_PROFIT_REPORT, data, this, isToShowProgressBar);
        task.b();
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        if(!isError){
            lvReport.setVisibility(View.VISIBLE);
            final ArrayList<Object> earnings = FormHelpers.setShimmerVisibility(shimmer_layout, View.GONE);
            // Totals add the unrounded per-row values and are rounded only once at the end.
            BigDecimal total_commission = BigDecimal.ZERO;
            BigDecimal total_recharge_amount = BigDecimal.ZERO;
            try {
                // Every key read below is required. A missing one throws JSONException, which ends
                // the loop but keeps the rows and totals built so far.
                JSONArray a = new JSONArray(result);
                for (int i = 0; i < a.length(); i++) {
                    JSONObject json = a.getJSONObject(i);

                    String number = json.getString("number");
                    String recharge_amount = json.getString("recharge_amount");
                    String service_type = json.getString("operator_id");
                    // operator_id is held as service_type and passed as EarningItem's third
                    // argument.
                    String operator_name = json.getString("operator_name");
                    String service = json.getString("service");
                    String credit_amount = json.getString("credit_amount");
                    String debit_amount = json.getString("debit_amount");
                    String wallet_balance = json.getString("wallet_balance");
                    String transaction_type = json.getString("transaction_type");
                    String txn_id = json.getString("txn_id");
                    String remark = json.getString("remark");
                    String recharge_date = json.getString("recharge_date");
                    String cust_name = json.getString("name");
                    String icon = json.getString("icon");

                    // An unparseable recharge amount counts as zero for both the row and the
                    // total.
                    BigDecimal total_recharge_amt = BigDecimal.ZERO;
                    try {
                        total_recharge_amt = new BigDecimal(recharge_amount);
                    } catch (Exception ignored){}

                    // credit_amount is the row's commission, and an unparseable value counts as
                    // zero.
                    BigDecimal total_cmsn = BigDecimal.ZERO;
                    try {
                        total_cmsn = new BigDecimal(credit_amount);
                    } catch (Exception ignored){}

                    // Starts as now, so a record whose date won't parse shows the current time.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recharge_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // For example "2024-03-12 14:05:09" prints as "12/03/2024 02:05:09 PM".
                    String rechargeDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                    // getString returns the text "null" for a JSON null, which is blanked here.
                    if (number.equals("null"))
                        number = "";
                    // Commission shows two decimals rounded half up: "1.005" gives "1.01" and "2"
                    // gives "2.00". The recharge amount drops trailing zeros, so "100.00" gives
                    // "100".
                    earnings.add(new EarningItem(number, total_recharge_amt.stripTrailingZeros().toPlainString(), service_type, txn_id, total_cmsn.setScale(2, RoundingMode.HALF_UP).toPlainString(), operator_name, service, rechargeDate, cust_name, icon));
                    total_commission = total_commission.add(total_cmsn);
                    total_recharge_amount = total_recharge_amount.add(total_recharge_amt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Rounding after summing can differ from adding the shown rows. Two commissions of
            // 0.004 each show "0.00", yet the total is "0.01".
            tvCommission.setText("\u20B9 " + total_commission.setScale(2, RoundingMode.HALF_UP).toPlainString());
            // The recharge total follows the same trailing-zero rule as each row.
            tvRechargeAmount.setText("\u20B9 " + total_recharge_amount.stripTrailingZeros().toPlainString());
            MultiViewAdapter adapter = new MultiViewAdapter(this, R.layout.list_item_earning, earnings, 3);
            lvReport.setAdapter(adapter);
            // With no rows, setEmptyView shows empty_view in place of the list.
            lvReport.setEmptyView(empty_view);
            lvReport.setOnItemClickListener(new ItemClickListener(this, 12));
        } else {
            // When the request fails, the adapter and both totals keep their previous values.
            shimmer_layout.setVisibility(View.GONE);
            lvReport.setVisibility(View.VISIBLE);
            lvReport.setEmptyView(empty_view);
        }
    }

    // The toolbar's up button acts like back
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
