/*
 * Shows a list of offline bank transfers, filtered by an optional from date and to date. onCreate
 * binds the views and loads the list once, and onSearchClick loads it again. loadReport rewrites
 * both date fields from day/month/year to year-month-day, encrypts them and sends them with this
 * activity as the StatusCallback. onStatus turns the reply's JSON array into string maps for a
 * RecordListAdapter. The two date click handlers open a DatePickerDialog that starts at the date
 * in the field, or at today when the field is blank.
 */
package com.fennotro.banking.aeps;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.format.FormHelpers;
import app.format.OfflineTransferDateListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineBankTransferReport extends AppCompatActivity implements StatusCallback {

    /**
     * Both date fields hold text in dd/MM/yyyy order, the format that loadReport and both date
     * click handlers parse.
     */
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView transactionList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Hides the list and shows the shimmer first. onStatus undoes this on every reply, connection
     * error included.
     */
    public final void loadReport() {
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        String formattedFromDate = "";
        String formattedToDate = "";

        // From Date
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                // New formatters are made on each call. SimpleDateFormat is lenient by default, so
                // an out-of-range day such as 32 rolls into the next month instead of throwing.
                java.text.SimpleDateFormat sdfInput =
                        new java.text.SimpleDateFormat("dd/MM/yyyy");
                java.text.SimpleDateFormat sdfOutput =
                        new java.text.SimpleDateFormat("yyyy-MM-dd");

                // Rewrites the trimmed text into a four-digit year, month and day joined by
                // hyphens, the order that is sent.
                formattedFromDate = sdfOutput.format(
                        sdfInput.parse(fromDateInput.getText().toString().trim())
                );
            } catch (ParseException e) {
                // A parse failure is only logged, so formattedFromDate keeps the empty string it
                // started with.
                e.printStackTrace();
            }
        }

        // To Date
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                java.text.SimpleDateFormat sdfInput =
                        new java.text.SimpleDateFormat("dd/MM/yyyy");
                java.text.SimpleDateFormat sdfOutput =
                        new java.text.SimpleDateFormat("yyyy-MM-dd");

                // Same conversion as the from date; a parse failure leaves formattedToDate empty.
                formattedToDate = sdfOutput.format(
                        sdfInput.parse(toDateInput.getText().toString().trim())
                );
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both keys are always put, so from_date and to_date are sent even when a date is blank or
        // failed to parse.
        String txtFromDate = AppUtils.encrypt(formattedFromDate);
        String txtToDate = AppUtils.encrypt(formattedToDate);

        params.put("from_date", txtFromDate);
        params.put("to_date", txtToDate);

        // The activity is passed as the context and also as the StatusCallback, so the reply is
        // handled in onStatus.
        new ApiRequestTask(this, this,
                ApiUrls.OFFLINE_BANK_TRANSFER_REPORT,
                params,
                this,
                Boolean.TRUE
        ).b();
    }

    @Override
    public final void onStatus(String message, boolean isConnectionError) {
        // On a connection error only the shimmer is hidden and the list shown; the previous
        // adapter, if any, is left in place.
        if (!isConnectionError) {
            transactionList.setVisibility(View.VISIBLE);
            // Rows are appended to the list returned by this helper, the same call that hides the
            // shimmer.
            ArrayList<HashMap<String, String>> arrayList = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                // A reply that is not a JSON array throws here and leaves the list empty, so the
                // empty view is shown.
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // getString throws when a key is missing. The catch below then ends the loop,
                    // keeping the rows already added and dropping the rest.
                    String amount = object.getString("amount");
                    String status = object.getString("status");
                    String rtrId = object.getString("txn_id");
                    String rechargeDateTime = object.getString("created_at");
                    String beneAccountNumber = object.getString("account_number");
                    String beneIFSCCode = object.getString("ifsc");
                    String beneName = object.getString("ac_holder_name");
                    String bankName = object.getString("name");

                    // Each row map keeps the reply's own key names.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("amount", amount);
                    hashMap.put("status", status);
                    hashMap.put("txn_id", rtrId);
                    hashMap.put("created_at", rechargeDateTime);
                    hashMap.put("account_number", beneAccountNumber);
                    hashMap.put("ifsc", beneIFSCCode);
                    hashMap.put("ac_holder_name", beneName);
                    hashMap.put("name", bankName);
                    arrayList.add(hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each successful reply builds a new adapter that replaces the old one, so a search
            // shows only the new results.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.offline_transfer_view, arrayList, 8);
            transactionList.setAdapter(adapter);
            // The empty view is shown whenever the adapter has no rows.
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
            transactionList.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Back is handled first, and the superclass result is still what is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_bank_transfer_report);

        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise.
        getSupportActionBar().setTitle(R.string.offline_bank_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        transactionList = findViewById(R.id.lvTransactionList);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Loads once at creation with whatever the date fields hold, before setupViews runs.
        loadReport();

        FormUtils.setupViews(searchButton, fromDateInput, toDateInput);
    }

    public void onFromDateClick(View view) {
        int day, month, year;
        Calendar calendar = Calendar.getInstance();
        java.util.Date selectedDate;

        // When the field is blank, the calendar keeps the current date.
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
                selectedDate = sdf.parse(fromDateInput.getText().toString().trim());
            } catch (java.text.ParseException e) {
                // If the field cannot be parsed, the date from FormUtils.handleParseError is used
                // instead.
                selectedDate = FormUtils.handleParseError(e);
            }
            calendar.setTime(selectedDate);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, the same base DatePickerDialog takes, so no adjustment is
        // needed; March is passed as 2.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener gets 0 here and 1 in onToDateClick. Apart from that, the two handlers
        // differ only in the field they read.
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new OfflineTransferDateListener(this, 0),
                year,
                month,
                day
        );

        DatePicker datePicker = dialog.getDatePicker();
        FormUtils.showDatePicker(datePicker, dialog);
    }

    /**
     * Mirrors onFromDateClick but reads toDateInput.
     */
    public void onToDateClick(View view) {
        int day, month, year;
        Calendar calendar = Calendar.getInstance();
        java.util.Date selectedDate;

        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
                selectedDate = sdf.parse(toDateInput.getText().toString().trim());
            } catch (java.text.ParseException e) {
                selectedDate = FormUtils.handleParseError(e);
            }
            calendar.setTime(selectedDate);
        }
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new OfflineTransferDateListener(this, 1),
                year,
                month,
                day
        );

        DatePicker datePicker = dialog.getDatePicker();
        FormUtils.showDatePicker(datePicker, dialog);
    }

    /**
     * Runs loadReport again with the current date fields.
     */
    public void onSearchClick(View view) {
        loadReport();
    }
}
