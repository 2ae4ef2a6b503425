/*
 * Shows the user's AEPS transaction history as a filterable list. onCreate binds the views and
 * calls loadTransactions at once, and the search button repeats that call. loadTransactions
 * converts the two typed dates into request dates, adds the transaction id and hands the map to
 * ApiRequestTask with this activity as the StatusCallback. onStatus parses the JSON array reply
 * into one string map per row, with money fields rounded to two decimals, and binds the rows to
 * RecordListAdapter. The two date handlers open a DatePickerDialog on the field's current date and
 * give AepsHistoryDateListener a different second argument for each field.
 */
package com.fennotro.banking.aeps;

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
import com.fennotro.RecordListAdapter;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.format.FormHelpers;
import app.format.AepsHistoryDateListener;


import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSTransactionHistory extends AppCompatActivity implements StatusCallback {

    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView transactionList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    public static final int DEFAULT_VALUE = 0;

    // ---------------------------------------------------------------
    // API
    // ---------------------------------------------------------------

    public final void loadTransactions() {
        // The list is hidden and the shimmer placeholder shown for the whole request; onStatus
        // reverses both in either branch.
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> details = new HashMap<>();

        // A blank date field is sent empty. Otherwise its dd/MM/yyyy text is parsed and written
        // back as yyyy-MM-dd, so the day and year swap ends and slashes become hyphens. If the
        // text can't be parsed, the ParseException is only logged and the date stays empty.
        String fromDate = "";
        if (!FormUtils.isInputEqual(fromDateInput, "")) {
            try {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = sourceFormat.parse(fromDateInput.getText().toString().trim());
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = targetFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The end date gets the same conversion; the two dates are handled independently, so one
        // can be set while the other is left empty.
        String toDate = "";
        if (!FormUtils.isInputEqual(toDateInput, "")) {
            try {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = sourceFormat.parse(toDateInput.getText().toString().trim());
                SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
                toDate = targetFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        FormUtils.putPair(fromDate, details, "from_date", toDate, "to_date");
        // The transaction id is always put, even when the field is blank, after trimming and
        // passing through AppUtils.encrypt.
        details.put("transaction_id", AppUtils.encrypt(transactionIdInput.getText().toString().trim()));

        // The activity is passed both as context and as callback; onStatus below is the handler
        // that reads the reply.
        ApiRequestTask task = new ApiRequestTask(this, this,
                ApiUrls.AEPS_TRANSACTION_HISTORY, details, this, Boolean.TRUE);
        task.b();
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        if (!isError) {
            transactionList.setVisibility(View.VISIBLE);
            // Rows go into the list returned by FormHelpers.setShimmerVisibility, which is called
            // here with GONE before any parsing starts.
            ArrayList<HashMap<String, String>> list = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                // The reply is expected to be a JSON array of transaction objects. A getString on
                // a missing required key throws and jumps to the catch below: rows already added
                // stay, later rows are dropped, and the adapter is still built.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // The reference number is read from rrn when present, otherwise from ref_no;
                    // if both are absent, getString throws.
                    String rrn = jsonObject.has("rrn")
                            ? jsonObject.getString("rrn")
                            : jsonObject.getString("ref_no");

                    String transactionID = jsonObject.getString("txn_id");
                    String operatorID = jsonObject.getString("operator_id");
                    String amount = jsonObject.getString("amount");
                    // bank_name, surcharge and commission are optional and default to an empty
                    // string, which the BigDecimal parsing below turns into zero.
                    String bank = "";
                    if (jsonObject.has("bank_name")) {
                        bank = jsonObject.getString("bank_name");
                    }
                    String date = jsonObject.getString("created_at");
                    String status = jsonObject.getString("status");

                    String surcharge = "";
                    if (jsonObject.has("surcharge")) {
                        surcharge = jsonObject.getString("surcharge");
                    }

                    String commission = "";
                    if (jsonObject.has("commission")) {
                        commission = jsonObject.getString("commission");
                    }

                    String description = jsonObject.getString("description");
                    String operatorName = jsonObject.getString("operator_name");
                    String id = jsonObject.getString("id");

                    // Each money value falls back to zero when it is empty or not a number, so one
                    // bad field never drops the row. For example, an empty surcharge becomes 0.00,
                    // and an amount of 12.345 becomes 12.35 after the HALF_UP rounding below.
                    BigDecimal amountB, commission_b, surcharge_b;
                    try {
                        amountB = new BigDecimal(amount);
                    } catch (Exception exception) {
                        amountB = BigDecimal.ZERO;
                    }

                    try {
                        commission_b = new BigDecimal(commission);
                    } catch (Exception exception) {
                        commission_b = BigDecimal.ZERO;
                    }

                    try {
                        surcharge_b = new BigDecimal(surcharge);
                    } catch (Exception exception) {
                        surcharge_b = BigDecimal.ZERO;
                    }

                    // The row keys are the ones AEPSTransactionHistoryDetails reads back from its
                    // Transaction extra, so renaming one here means renaming it there; created_at
                    // is stored under txn_date.
                    HashMap<String, String> detail = new HashMap<>();
                    detail.put("rrn", rrn);
                    detail.put("txn_id", transactionID);
                    detail.put("operator_id", operatorID);
                    detail.put("amount", amountB.setScale(
                            2, RoundingMode.HALF_UP).toPlainString());
                    detail.put("bank_name", bank);
                    detail.put("txn_date", date);
                    detail.put("status", status);
                    detail.put("surcharge", surcharge_b.setScale(
                            2, RoundingMode.HALF_UP).toPlainString());
                    detail.put("commission", commission_b.setScale(
                            2, RoundingMode.HALF_UP).toPlainString());
                    detail.put("description", description);
                    detail.put("operator_name", operatorName);
                    detail.put("id", id);

                    // These fields are copied only when present, so the details screen has to
                    // check containsKey; aadhaar_uid is stored as aadhaar_number and api_txn_id as
                    // order_id.
                    if (jsonObject.has("account_number")) {
                        detail.put("account_number", jsonObject.getString("account_number"));
                    }

                    if (jsonObject.has("ifsc")) {
                        detail.put("ifsc", jsonObject.getString("ifsc"));
                    }

                    if (jsonObject.has("bene_name")) {
                        detail.put("bene_name", jsonObject.getString("bene_name"));
                    }

                    if (jsonObject.has("aadhaar_uid")) {
                        detail.put("aadhaar_number", jsonObject.getString("aadhaar_uid"));
                    }

                    if (jsonObject.has("api_txn_id")) {
                        detail.put("order_id", jsonObject.getString("api_txn_id"));
                    }

                    if (jsonObject.has("account_balance")) {
                        detail.put("account_balance", jsonObject.getString("account_balance"));
                    }

                    list.add(detail);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // RecordListAdapter gets the row layout and the constant 7. The adapter is set even
            // when parsing failed part way, and setEmptyView makes an empty list show emptyView.
            RecordListAdapter adapter = new RecordListAdapter(AEPSTransactionHistory.this,
                    AEPSTransactionHistory.this, R.layout.aeps_transaction_view, list, 7
            );

            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        } else {
            // On an error reply the placeholder is hidden and the list is shown again with
            // whatever adapter it already had; emptyView appears when that adapter is empty or
            // absent.
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
            transactionList.setEmptyView(emptyView);
        }
    }

    // ---------------------------------------------------------------
    // Date picker
    // ---------------------------------------------------------------

    public void onFromDateClick(View view) {
        DatePickerDialog datePickerDialog;
        // The picker opens on today's date unless the field already holds a date, in which case it
        // opens on that date.
        Calendar calendar = Calendar.getInstance();

        if (!FormUtils.isInputEqual(fromDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = sourceFormat.parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // An unparseable field uses whatever date FormUtils.dateOnError returns for the
                // exception.
                date = FormUtils.dateOnError(e);
            }

            calendar.setTime(date);
        }

        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the month
        // is passed without adjustment.
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener's second argument is 0 for the start-date field; onToDateClick passes 1.
        datePickerDialog = new DatePickerDialog(this,
                new AepsHistoryDateListener(this, 0), mYear, mMonth, mDay);

        FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for the end-date field and differs only in the field it reads and
     * the listener's second argument.
     */
    public void onToDateClick(View view) {
        DatePickerDialog datePickerDialog;
        Calendar calendar = Calendar.getInstance();

        if (!FormUtils.isInputEqual(toDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = sourceFormat.parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.dateOnError(e);
            }

            calendar.setTime(date);
        }

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,
                new AepsHistoryDateListener(this, 1), mYear, mMonth, mDay);

        FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    // ---------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepstransaction_history);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateInput = (EditText) findViewById(R.id.txtFromDate);
        toDateInput = (EditText) findViewById(R.id.txtToDate);
        transactionIdInput = (EditText) findViewById(R.id.txtTransactionID);
        transactionList = (ListView) findViewById(R.id.lvTransactionList);
        searchButton = (Button) findViewById(R.id.btnSearch);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The history is requested as soon as the screen opens, before the user has chosen any
        // filter.
        loadTransactions();
        FormUtils.setupViews(searchButton, fromDateInput, toDateInput);
    }

    /**
     * Search re-reads all three inputs, so each search replaces the list with results for the
     * current filters.
     */
    public void onSearchClick(View view) {
        loadTransactions();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
