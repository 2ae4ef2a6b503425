/*
 * Shows internal payment transfers between two optional dates as a list fetched from the server.
 * onCreate binds the views and loads at once, and each search reloads through loadTransactions.
 * loadTransactions converts the dates, builds the request and passes this activity in as its
 * StatusCallback. onStatus takes the result string and an error flag, turns the JSON array into
 * rows for ReportRowAdapter and swaps the shimmer placeholder back for the list. The two date
 * handlers open pickers seeded from the current field text.
 */
package com.fennotro.reports;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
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
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.ReportRowAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.reports.adapter.InternalTransferDateListener;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class InternalPaymentTransferReport extends AppCompatActivity implements StatusCallback {

    /**
     * Bound in onCreate, and every method below assumes onCreate has already run.
     */
    public EditText txtFromDate, txtToDate;
    public ListView lvTransactions;
    public Button btnSearch;
    public ShimmerFrameLayout shimmer_layout;
    public RelativeLayout empty_view;

    /**
     * Every load, including a search, hides the list and shows the shimmer first. onStatus
     * reverses this on every reply, error included.
     */
    public final void loadTransactions(){
        lvTransactions.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.VISIBLE);

        HashMap<String, String> data =new HashMap<>();
        // Dates are entered as dd/MM/yyyy and sent as yyyy-MM-dd
        String fromDate = "";
        // An empty field sends an empty string. A field that fails to parse also sends the empty
        // string, and only a stack trace is printed.
        if (!FormUtils.textEquals(txtFromDate, "")) {
            try {
                // For example "12/03/2024" becomes "2024-03-12". SimpleDateFormat is lenient by
                // default, so "32/01/2024" rolls over to "2024-02-01" instead of failing.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtFromDate.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        // Uses the same conversion and the same empty fallback as the from date.
        String toDate = "";
        if (!FormUtils.textEquals(txtToDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(txtToDate.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }

        // Both keys are always put, even when empty, and each value passes through
        // AppUtils.encrypt.
        data.put("from_date", AppUtils.encrypt(fromDate));
        data.put("to_date", AppUtils.encrypt(toDate));

        // Boolean.TRUE is passed on every load here, including the first load from onCreate,
        // whereas the other reports pass false for their first load.
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.INTERNAL_PAYMENT_TRANSFER_REPORT, data, this, Boolean.TRUE);
        task.b();
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        if(!isError){
            lvTransactions.setVisibility(View.VISIBLE);
            // The list returned by setShimmerVisibility collects the rows that the adapter
            // receives below.
            final ArrayList<Object> transactions = FormHelpers.setShimmerVisibility(shimmer_layout, View.GONE);

            try {
                // Each element is kept as its raw JSONObject. A JSONException ends the loop, and
                // elements read before it are still shown.
                JSONArray details = new JSONArray(result);
                for (int i = 0; i < details.length(); i++) {
                    JSONObject json = details.getJSONObject(i);
                    transactions.add(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With no rows the adapter is empty, and setEmptyView shows empty_view in place of the
            // list.
            ReportRowAdapter adapter = new ReportRowAdapter(this, this, R.layout.list_item_fund_request, transactions, 3);
            lvTransactions.setAdapter(adapter);
            lvTransactions.setEmptyView(empty_view);
        } else {
            // The adapter is not replaced, so rows from an earlier successful load stay listed
            // after a failed one.
            shimmer_layout.setVisibility(View.GONE);
            lvTransactions.setVisibility(View.VISIBLE);
            lvTransactions.setEmptyView(empty_view);
        }
    }

    public void onFromDateClick(View view) {
        // The picker opens on today unless the field has text. Text that won't parse uses whatever
        // FormUtils.fallbackDate returns.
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
        // Calendar.MONTH is zero based, which is what DatePickerDialog expects, so it is passed
        // unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The listener's second argument, 0 here, is the only difference from onToDateClick, which
        // passes 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new InternalTransferDateListener(this, 0), year, month, day);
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

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new InternalTransferDateListener(this, 1), year, month, day);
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
        setContentView(R.layout.activity_internal_payment_transfer_report);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtFromDate = (EditText) findViewById(R.id.txtFromDate);
        txtToDate = (EditText) findViewById(R.id.txtToDate);
        lvTransactions = (ListView) findViewById(R.id.lvTransactionList);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        shimmer_layout = findViewById(R.id.shimmer_layout);

        // No default dates are written to the fields first, so this load sends whatever text the
        // layout gives them.
        loadTransactions();

        FormUtils.styleViews(btnSearch, txtFromDate, txtToDate);
    }

    public void onSearchClick(View view) {
        // Reads both fields again, so dates picked or typed since the last load take effect.
        loadTransactions();
    }
}
