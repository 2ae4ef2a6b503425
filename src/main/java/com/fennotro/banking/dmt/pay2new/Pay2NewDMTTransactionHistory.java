/*
 * Lists money-transfer transactions, optionally filtered by a date range and a transaction ID.
 * loadTransactions converts the dd/MM/yyyy date fields to yyyy-MM-dd, posts the filters to one of
 * two history endpoints chosen by isDMT, and shows a shimmer placeholder meanwhile. onStatus turns
 * the JSON array reply into a list of JSON strings for RecordListAdapter. The two date handlers
 * open pickers seeded from the current field text, and the search button reloads with the current
 * filters. onCreate runs one load straight away.
 */
package com.fennotro.banking.dmt.pay2new;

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

import app.banking.listeners.FromDateListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONObject;


public class Pay2NewDMTTransactionHistory extends AppCompatActivity implements StatusCallback {

    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView transactionListView;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Picks the endpoint in loadTransactions; it is set once from the isDMT extra and defaults to
     * false.
     */
    public Boolean isDMT = false;

    public void loadTransactions() {
        // The list is hidden and the shimmer shown until onStatus reverses both.
        transactionListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> postData = new HashMap<>();

        // An empty or unparseable field leaves its date as an empty string, so that filter is sent
        // empty rather than stopping the request.
        String fromDateStr = "";
        String toDateStr = "";
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date = sdf.parse(fromDateInput.getText().toString().trim());
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of raising ParseException.
                fromDateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date = sdf.parse(toDateInput.getText().toString().trim());
                toDateStr = new SimpleDateFormat("yyyy-MM-dd").

                        format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        FormUtils.putTwoValues(fromDateStr, postData,"from_date", toDateStr, "to_date");
        FormUtils.putFieldText(transactionIdInput, postData, "transaction_id");

        String GET_TRANSACTION_HISTORY;
        // The DMT and Pay2New histories use separate URLs but the same filters and the same reply
        // handling.
        if (isDMT) {
            GET_TRANSACTION_HISTORY = ApiUrls.DMT_TRANSACTION_HISTORY;
        } else {
            GET_TRANSACTION_HISTORY = ApiUrls.PAY2NEW_TRANSACTION_HISTORY;
        }
        // The reply comes back through onStatus.
        new ApiRequestTask(this, this, GET_TRANSACTION_HISTORY, postData, this,false).b();
    }

    @Override
    public void onStatus(String result, boolean error) {
        if (!error) {
            transactionListView.setVisibility(View.VISIBLE);
            // The list returned here collects the rows for this load.
            ArrayList<String> arrayList = FormHelpers.setShimmerVisibility(shimmerLayout,View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(result);
                // Each element of the reply array is kept as its own JSON string for the adapter
                // to read.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String data = jsonObject.toString();
                    arrayList.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecordListAdapter adapter;
            adapter = new RecordListAdapter(this, this, R.layout.pay2new_dmt_transaction_view, arrayList, 16);
            transactionListView.setAdapter(adapter);
            // With zero rows, the list shows emptyView instead of blank space.
            transactionListView.setEmptyView(emptyView);

        } else {
            // On error the shimmer is cleared and the list shown again, keeping any adapter an
            // earlier load set, or the empty view if there is none.
            shimmerLayout.setVisibility(View.GONE);
            transactionListView.setVisibility(View.VISIBLE);
            transactionListView.setEmptyView(emptyView);
        }
    }

    public void onFromDateClick(View view) {

        Calendar cldr = Calendar.getInstance();
        // The picker opens on the date already in the field, otherwise on today; an unparseable
        // field falls back to whatever FormUtils.dateOnParseError returns.
        if (!FormUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                date = sdf.parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.dateOnParseError(e);
            }
            cldr.setTime(date);
        }
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        int year = cldr.get(Calendar.YEAR);
        int month = cldr.get(Calendar.MONTH);
        int day = cldr.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(Pay2NewDMTTransactionHistory.this, new FromDateListener(Pay2NewDMTTransactionHistory.this, 0), year, month, day);
        // FromDateListener is built with 0 here and 1 in onToDateClick; that argument is all that
        // tells the two pickers apart.
        FormUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    public void onToDateClick(View view) {

        Calendar cldr = Calendar.getInstance();
        // Same seeding as onFromDateClick, but from the to-date field.
        if (!FormUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                date = sdf.parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.dateOnParseError(e);
            }
            cldr.setTime(date);
        }
        int year = cldr.get(Calendar.YEAR);
        int month = cldr.get(Calendar.MONTH);
        int day = cldr.get(Calendar.DAY_OF_MONTH);

        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(Pay2NewDMTTransactionHistory.this, new FromDateListener(Pay2NewDMTTransactionHistory.this, 1), year, month, day);
        FormUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    public void onSearchClick(View view) {
        // Each press re-reads all three filter fields, so edits made since the last search take
        // effect.
        loadTransactions();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmttransaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateInput = (EditText) findViewById(R.id.txtFromDate);
        toDateInput = (EditText) findViewById(R.id.txtToDate);
        transactionIdInput = (EditText) findViewById(R.id.txtTransactionID);
        transactionListView = (ListView) findViewById(R.id.lvTransactionList);
        searchButton = (Button) findViewById(R.id.btnSearch);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // Without this extra, the screen shows Pay2New history.
        if(intent.hasExtra("isDMT")) {
            isDMT = intent.getBooleanExtra("isDMT",false);
        }

        // Runs one search at start-up with whatever the fields hold, normally nothing, so an
        // unfiltered list loads first.
        loadTransactions();

        FormUtils.applyClickEffect(searchButton, fromDateInput, toDateInput);
    }
}
