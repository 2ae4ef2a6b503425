/*
 * Lists credit and debit entries between two dates from one of two endpoints, chosen by the
 * launching intent's isSelfReport extra. onCreate binds the views, reads that flag, fills both
 * dates with today and makes a first load, and searches reload with the current field text.
 * loadReport converts the dates and picks the endpoint. onStatus maps each JSON record into a flat
 * string map whose keys MemberCreditDebitDetails reads back. The date pickers open on the date
 * already in each field.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.ReportRowAdapter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.reports.adapter.MemberCreditDebitDateListener;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONObject;


public class MemberCreditDebit extends AppCompatActivity implements StatusCallback {

    public EditText txtFromDate, txtToDate;
    public Button btnSearch;
    public ListView lvReport;
    public ShimmerFrameLayout shimmer_layout;
    public RelativeLayout empty_view;
    /**
     * Chooses the endpoint in loadReport. It is set only from the intent in onCreate, so it stays
     * false when the extra is absent.
     */
    public Boolean isSelfReport = false;

    /**
     * The flag goes to the request unchanged: false for the first load from onCreate, true for
     * searches.
     */
    public final void loadReport(Boolean isToShowProgressBar){
        HashMap<String, String> data =new HashMap<>();
        // Dates are entered as dd/MM/yyyy and sent as yyyy-MM-dd
        String fromDate = "";
        // Uses the same dd/MM/yyyy to yyyy-MM-dd conversion as the other reports, so "12/03/2024"
        // is sent as "2024-03-12". An empty or unparseable field leaves an empty string.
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
        // Both converted dates, empty or not, go to FormUtils.putPair under from_date and to_date.
        FormUtils.putPair(fromDate, data, "from_date", toDate, "to_date");

        // isSelfReport is read on every load rather than once.
        String url = isSelfReport ? ApiUrls.SELF_CREDIT_DEBIT_REPORT : ApiUrls.MEMBER_CREDIT_DEBIT_REPORT;
        ApiRequestTask task = new ApiRequestTask(this, this, url, data, this, isToShowProgressBar);
        task.b();
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        if(!isError){
            lvReport.setVisibility(View.VISIBLE);
            // Rows built below go into the list returned by setShimmerVisibility.
            final ArrayList<Object> reportRows = FormHelpers.setShimmerVisibility(shimmer_layout, View.GONE);
            try {
                JSONArray report = new JSONArray(result);

                for(int i = 0; i < report.length(); i++) {
                    // getString throws on a missing key, and the outer catch then ends the whole
                    // loop. Records after the first incomplete one are dropped, while earlier rows
                    // are still shown.
                    JSONObject data = report.getJSONObject(i);

                    String created_date = data.getString("transfer_date");
                    String amount = data.getString("amount");
                    String flag = data.getString("status");
                    String narration = data.getString("narration");
                    // transferer_name is used when present. Otherwise downline_customer must
                    // exist, or the loop stops.
                    String customer_name = "";
                    if (data.has("transferer_name"))
                        customer_name = data.getString("transferer_name");
                    else
                        customer_name = data.getString("downline_customer");
                    String customer_display_id = data.getString("customer_display_id");

                    String date = "";
                    try {
                        // For example "2024-03-12 14:05:09" becomes "12/03/2024 02:05:09 PM". On a
                        // parse failure, date stays empty rather than holding the raw text.
                        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_date);
                        date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // An amount that BigDecimal cannot parse shows as "0" instead of dropping the
                    // row.
                    BigDecimal total = BigDecimal.ZERO;
                    try {
                        total = new BigDecimal(amount);
                    } catch (Exception ignored){}

                    // Optional fields default to empty strings, so every map carries the same
                    // keys.
                    String business_name = "";
                    if (data.has("business_name"))
                        business_name = data.getString("business_name");

                    String mobile = "";
                    if (data.has("mobile"))
                        mobile = data.getString("mobile");

                    String fund_transfer_id = "";
                    if (data.has("fund_transfer_id"))
                        fund_transfer_id = data.getString("fund_transfer_id");

                    String payment_status = "";
                    if (data.has("payment_status"))
                        payment_status = data.getString("payment_status");

                    String is_advance = "";
                    if (data.has("is_advance"))
                        is_advance = data.getString("is_advance");

                    // Server names are renamed here: transfer_date becomes date and narration
                    // becomes remark. The raw status becomes the flag that
                    // MemberCreditDebitDetails compares with "1".
                    HashMap<String, String> map = new HashMap<>();
                    map.put("member_name", customer_name);
                    map.put("date", date);
                    // "150.500" becomes "150.5" and "100.00" becomes "100". toPlainString avoids
                    // the "1E+2" form that stripTrailingZeros alone would print for 100.
                    map.put("amount", total.stripTrailingZeros().toPlainString());
                    map.put("member_id", customer_display_id);
                    map.put("remark", narration);
                    map.put("status", flag);
                    map.put("business_name", business_name);
                    map.put("mobile_number", mobile);
                    map.put("fund_transfer_id", fund_transfer_id);
                    map.put("payment_status", payment_status);
                    map.put("is_advance", is_advance);
                    reportRows.add(map);
                }

            }  catch (Exception e) {
                e.printStackTrace();
            }
            // With no rows, setEmptyView shows empty_view in place of the list.
            ReportRowAdapter adapter = new ReportRowAdapter(this, this, R.layout.member_cr_dr_view, reportRows, 4);
            lvReport.setAdapter(adapter);
            lvReport.setEmptyView(empty_view);
        } else {
            // The current adapter stays, so an earlier result remains listed after a failed
            // search.
            shimmer_layout.setVisibility(View.GONE);
            lvReport.setVisibility(View.VISIBLE);
            lvReport.setEmptyView(empty_view);
        }
    }

    public void onFromDateClick(View view) {
        // Opens on the field's date, or on today when the field is empty. Text that won't parse
        // uses FormUtils.fallbackDate.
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

        // Passes 0 where onToDateClick passes 1. The two handlers are otherwise the same.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new MemberCreditDebitDateListener(this, 0), year, month, day);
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

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new MemberCreditDebitDateListener(this, 1), year, month, day);
        FormUtils.showDatePickerDialog(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    // The toolbar's up button acts like back
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtFromDate = (EditText) findViewById(R.id.txtFromDate);
        txtToDate = (EditText) findViewById(R.id.txtToDate);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        lvReport = (ListView) findViewById(R.id.lvReport);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        shimmer_layout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Without the extra, the member title set above stays and the member endpoint is used.
        if (intent.hasExtra("isSelfReport")) {
            isSelfReport = intent.getBooleanExtra("isSelfReport", false);
            if (isSelfReport)
                getSupportActionBar().setTitle(R.string.credit_debit_report);
        }

        // Both fields start at today, so the first load covers today only.
        txtFromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        txtToDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        FormUtils.styleViews(txtFromDate, txtToDate, btnSearch);

        // Only the first load hides the list and shows the shimmer, because onSearchClick does
        // not. onStatus still shows the list and hides the shimmer after either.
        lvReport.setVisibility(View.GONE);

        shimmer_layout.setVisibility(View.VISIBLE);
        loadReport(false);
    }

    public void onSearchClick(View view) {
        // Reads the dates again, so any picker or typed change applies.
        loadReport(true);
    }
}
