/*
 * Lists money-transfer transactions filtered by a date range and a transaction ID. onCreate looks
 * up the views and runs searchTransactions at once, and onSearchClick runs it again later.
 * searchTransactions converts the dd/MM/yyyy field text to yyyy-MM-dd and starts an ApiRequestTask
 * with this activity as its StatusCallback. onStatus gets the reply, turns the JSON array into one
 * map per transaction and hands the maps to RecordListAdapter. onFromDateClick and onToDateClick
 * open date pickers that start on the date already typed in the field.
 */
package com.fennotro.banking.dmt;

import app.submit.FormUtils;

import android.annotation.SuppressLint;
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
import com.fennotro.RecordListAdapter;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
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

import pickers.DatePickerListener;


public class DMTTransactionHistory extends AppCompatActivity implements StatusCallback {
    /**
     * Filter fields read on every search; the two date fields hold dd/MM/yyyy text.
     */
    public EditText fromDateInput, toDateInput, transactionIdInput;
    /**
     * While a request is running the list is hidden and shimmerLayout shown; onStatus swaps them
     * back.
     */
    public ListView transactionList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow goes back the same way the Back button does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmttransaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        transactionIdInput = findViewById(R.id.txtTransactionID);
        transactionList = findViewById(R.id.lvTransactionList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The first search runs before bindSearchFields, with the fields holding whatever text the
        // layout gives them.
        searchTransactions();
        FormUtils.bindSearchFields(searchButton, fromDateInput, toDateInput);
    }

    // Converts the entered dates to yyyy-MM-dd and requests the matching transactions.
    public final void searchTransactions() {
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> param = new HashMap<String, String>();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // An empty field or text that fails to parse leaves the date as an empty string, and the
        // request still goes out; the parse error is only logged.
        String fromDate = "";
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                Date d = inputDateFormat.parse(fromDateInput.getText().toString().trim());
                // Only the order changes: day, month and year typed as dd/MM/yyyy are sent year
                // first as yyyy-MM-dd.
                fromDate = outputDateFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String toDate = "";
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                Date d = inputDateFormat.parse(toDateInput.getText().toString().trim());
                toDate = outputDateFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        FormUtils.putParams(fromDate, param, "from_date", toDate, "to_date");
        // The trimmed transaction ID, even when empty, is always sent, after passing through
        // AppUtils.encrypt.
        param.put("transaction_id", AppUtils.encrypt(transactionIdInput.getText().toString().trim()));

        // This activity is passed both as context and as the StatusCallback, so the reply arrives
        // in onStatus.
        new ApiRequestTask(DMTTransactionHistory.this, this, ApiUrls.DMT_TRANSACTION_HISTORY, param, this, Boolean.FALSE).b();
    }

    @Override
    public final void onStatus(String response, boolean status) {
        // The list is rebuilt only when status is false. Otherwise the shimmer goes and the old
        // list shows.
        if (!status) {
            transactionList.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> list = FormHelpers.setVisibilityAndCreateList(shimmerLayout, View.GONE);
            try {
                // Each element must have sender, account_number, amount, gst, status, txn_id,
                // description, banking_name, created_at, operator_name and tds; a missing key
                // throws, the catch logs it, rows added before that element stay and later ones
                // are dropped.
                JSONArray transactionArray = new JSONArray(response);
                for (int i = 0; i < transactionArray.length(); i++) {
                    JSONObject transaction = transactionArray.getJSONObject(i);
                    String sender = transaction.getString("sender");
                    String accountNumber = transaction.getString("account_number");
                    String amount = transaction.getString("amount");
                    String gst = transaction.getString("gst");
                    String txnStatus = transaction.getString("status");
                    // ref_no is preferred over rrn and charges over ccf; each is stored under a
                    // single key (ref_no, ccf), so the row layout reads one name whatever the
                    // server sent, and name falls back to an empty string.
                    String rrn = transaction.has("ref_no") ? transaction.getString("ref_no") : transaction.getString("rrn");
                    String txnID = transaction.getString("txn_id");
                    String description = transaction.getString("description");
                    String bankingName = transaction.getString("banking_name");
                    String createdAt = transaction.getString("created_at");
                    String operatorName = transaction.getString("operator_name");
                    String charges = transaction.has("charges") ? transaction.getString("charges") : transaction.getString("ccf");
                    String tds = transaction.getString("tds");
                    String name = transaction.has("name") ? transaction.getString("name") : "";

                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("sender", sender);
                    hm.put("account_number", accountNumber);
                    hm.put("amount", amount);
                    hm.put("ccf", charges);
                    hm.put("gst", gst);
                    hm.put("tds", tds);
                    hm.put("status", txnStatus);
                    hm.put("ref_no", rrn);
                    hm.put("txn_id", txnID);
                    hm.put("description", description);
                    hm.put("banking_name", bankingName);
                    hm.put("created_at", createdAt);
                    hm.put("name", name);
                    hm.put("operator_name", operatorName);
                    list.add(hm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecordListAdapter adapter = new RecordListAdapter(this, DMTTransactionHistory.this, R.layout.dmt_transaction_view, list, 13);
            transactionList.setAdapter(adapter);
            // When the list is empty, including when the response is not a JSON array, the
            // ListView shows emptyView instead.
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
            // ListView treats a missing adapter as empty, so emptyView also appears if no search
            // has filled the list yet.
            transactionList.setEmptyView(emptyView);
        }
    }

    public void onFromDateClick(View view) {
        // The picker starts on today when the field is empty and on the typed date otherwise.
        final Calendar myCalendar = Calendar.getInstance();

        Date convertedDate;
        if (!FormUtils.textEquals(fromDateInput, "")) {
            String myFormat = "dd/MM/yyyy";
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            try {
                convertedDate = sdf.parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // On a parse error FormUtils.dateAfterParseError supplies the date instead.
                convertedDate = FormUtils.dateAfterParseError(e);
            }
            myCalendar.setTime(convertedDate);
        }
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it is
        // passed through unchanged.
        int ThisYear = myCalendar.get(Calendar.YEAR);
        int ThisMonth = myCalendar.get(Calendar.MONTH);
        int ThisDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        // The listener gets 0 here and 1 in onToDateClick; that number is the only difference
        // between the two pickers' listeners.
        DatePickerDialog dialog = new DatePickerDialog(DMTTransactionHistory.this, new DatePickerListener(DMTTransactionHistory.this, 0), ThisYear, ThisMonth, ThisDay);
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View view) {
        // Mirrors onFromDateClick, reading and seeding from toDateInput instead.
        final Calendar myCalendar = Calendar.getInstance();
        Date convertedDate;

        if (!FormUtils.textEquals(toDateInput, "")) {
            String myFormat = "dd/MM/yyyy";
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            try {
                convertedDate = sdf.parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                convertedDate = FormUtils.dateAfterParseError(e);
            }
            myCalendar.setTime(convertedDate);
        }
        int ThisYear = myCalendar.get(Calendar.YEAR);
        int ThisMonth = myCalendar.get(Calendar.MONTH);
        int ThisDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(DMTTransactionHistory.this, new DatePickerListener(DMTTransactionHistory.this, 1), ThisYear, ThisMonth, ThisDay);
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onSearchClick(View view) {
        // Runs the query again with the current field values, so each tap starts a new request.
        searchTransactions();
    }
}
