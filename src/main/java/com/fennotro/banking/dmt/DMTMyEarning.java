/*
 * Lists DMT earnings, filtered by an optional from date, to date and transaction id. loadEarnings
 * hides the list behind a shimmer and converts the dates from the input format to the request
 * format. It then sends them, with the encrypted transaction id, to ApiUrls.DMT_EARNINGS, using
 * this activity as the StatusCallback. onStatus parses the JSON array reply into maps and installs
 * a new RecordListAdapter. The two date click handlers open pickers preset from the fields'
 * current text, onCreate binds the views and starts the first load, and the search button reloads
 * with the current filters.
 */
package com.fennotro.banking.dmt;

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
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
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

import listeners.DateSetListener;

public class DMTMyEarning extends AppCompatActivity implements StatusCallback {

    /**
     * The date fields hold text in dd/MM/yyyy, the format that both loadEarnings and the date
     * click handlers parse.
     */
    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView earningList;
    public Button searchButton;

    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    public final void loadEarnings() {
        // The list is hidden and the shimmer shown before every request. onStatus makes the list
        // visible again, error or not.
        earningList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> dt = new HashMap<>();

        // Dates are entered as dd/MM/yyyy and sent as yyyy-MM-dd
        String fromDate;
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range value such as day 32
                // rolls into the next month instead of throwing.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                fromDate = "";
            }
        } else {
            fromDate = "";
        }

        // Starting at "" gives the to date the same empty fallback as the from date when the field
        // is blank or unparsable.
        String toDate = "";
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both formatted dates go to FormUtils.putPair with their keys, even when one or both are
        // empty.
        FormUtils.putPair(fromDate, dt, "from_date", toDate, "to_date");

        // The transaction id is always added, as an empty string when the field is blank.
        dt.put("transaction_id", AppUtils.encrypt(transactionIdInput.getText().toString().trim()));
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DMT_EARNINGS, dt, this, false);
        task.b();
    }

    @Override
    public final void onStatus(String message, boolean error) {
        if(!error){

            // Making the list visible here pairs with the hiding at the start of loadEarnings.
            earningList.setVisibility(View.VISIBLE);

            // Parsed rows are appended to the list returned by FormHelpers.hideShimmer.
            ArrayList<HashMap<String, String>> list = FormHelpers.hideShimmer(shimmerLayout, 8);

            try {
                JSONArray jsonArray = new JSONArray(message);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each row copies seven JSON fields into a map under the same keys. A missing
                    // key throws and ends the loop, but the rows added so far are still shown
                    // because the adapter is set after the catch.
                    String creditAmount = jsonObject.getString("credit_amount");
                    String amount = jsonObject.getString("amount");
                    String transactionID = jsonObject.getString("txn_id");
                    String customerID = jsonObject.getString("customer_display_id");
                    String customerFirstName = jsonObject.getString("first_name");
                    String customerLastName = jsonObject.getString("last_name");
                    String date = jsonObject.getString("created_at");

                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("credit_amount", creditAmount);
                    hm.put("amount", amount);
                    hm.put("txn_id", transactionID);
                    hm.put("customer_display_id", customerID);
                    hm.put("first_name", customerFirstName);
                    hm.put("last_name", customerLastName);
                    hm.put("created_at", date);

                    list.add(hm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh adapter replaces the previous one on every successful reply, so old results
            // are dropped even when the new list is empty.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.dmt_my_earning_view, list, 12);
            earningList.setAdapter(adapter);
            // The empty view appears when the adapter has no rows, such as after an empty JSON
            // array or a reply that failed to parse.
            earningList.setEmptyView(emptyView);
        } else {
            // On error the adapter is not replaced, so the list reappears with the results of the
            // last successful load, or with the empty view if there were none.
            shimmerLayout.setVisibility(View.GONE);
            earningList.setVisibility(View.VISIBLE);
            earningList.setEmptyView(emptyView);
        }
    }

    public void onFromDateClick(View view) {
        // The picker starts at the current date unless the field holds a date, in which case it
        // opens on that date.
        final Calendar c = Calendar.getInstance();
        if(!FormUtils.textEquals(fromDateInput, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When parsing fails, the date comes from FormUtils.onParseError.
                date = FormUtils.onParseError(e);
            }
            c.setTime(date);
        }
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so it is
        // passed without adjustment.
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The listener is created with 0 here and with 1 in onToDateClick, which besides the field
        // read is the only difference between the two handlers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 0), mYear, mMonth, mDay);
        FormUtils.showPicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        final Calendar c = Calendar.getInstance();
        if(!FormUtils.textEquals(toDateInput, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.onParseError(e);
            }
            c.setTime(date);
        }
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 1), mYear, mMonth, mDay);
        FormUtils.showPicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtmy_earning);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        transactionIdInput = findViewById(R.id.txtTransactionID);
        earningList = findViewById(R.id.lvEarningList);
        searchButton = findViewById(R.id.btnSearch);

        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The first load runs before any filter is entered, so it uses whatever the fields hold at
        // creation.
        loadEarnings();

        FormUtils.setUpViews(searchButton, fromDateInput, toDateInput);
    }

    public void onSearchClick(View view) {
        loadEarnings();
    }
}
