/*
 * Lists a downline member's wallet top-up records between two optional dates. When launched with a
 * Member in the "Details" extra, onCreate sets the title and downlineId, swaps the list for the
 * shimmer placeholder and runs the first search itself. Later searches come from the button.
 * onSearchClick turns the two dd/MM/yyyy fields into yyyy-MM-dd request values and passes them,
 * with the encrypted downline id, to an ApiRequestTask whose reply arrives in onStatus. The two
 * date-click handlers open pickers seeded from the current field text, and onStatus turns the JSON
 * array reply into list rows.
 */
package com.fennotro.reports;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.listadapters.ReportRowAdapter;
import app.reports.adapter.WalletTopupDateListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.settings.FundTransfer.Member;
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

import org.json.JSONArray;
import org.json.JSONException;

public class WalletTopup extends AppCompatActivity implements StatusCallback {

    public EditText fromDateField, toDateField;
    public Button searchButton;
    public ListView fundRequestList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Member id sent as downline_id. Without the Details extra it stays empty, and that empty
     * value is still encrypted and sent on a manual search.
     */
    public String downlineId = "";

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts like the back button before the default handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_topup);

        getSupportActionBar().setTitle(R.string.member_wallet_topup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateField = findViewById(R.id.txtFromDate);
        toDateField = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        fundRequestList = findViewById(R.id.lvFundRequest);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            Member member = (Member) intent.getSerializableExtra("Details");
            // The title takes the form "First Last (DisplayID)" and replaces the generic title set
            // above.
            getSupportActionBar().setTitle(member.getFirstName() + " " + member.getLastName() + " (" + member.getDisplayID() + ")");
            downlineId = member.getID();

            // Shows the shimmer in place of the list before the automatic search, so the
            // placeholder covers the wait. onStatus reverses this when the reply arrives.
            fundRequestList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);

            // Simulates a tap so the button's click handler runs the first search while both date
            // fields are still blank. Without the Details extra, nothing is fetched until the user
            // taps.
            searchButton.performClick();
        }

        FormUtils.styleViews(searchButton, fromDateField, toDateField);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<>();

        String fromDate = "", toDate = "";

        // A blank field is skipped, leaving an empty string for that bound. SimpleDateFormat
        // parses leniently by default, so an out-of-range day such as 32 rolls into the next month
        // instead of failing.
        if (!FormUtils.editTextEquals(fromDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(fromDateField.getText().toString().trim());
                // Reorders day/month/year text into year-month-day for the request.
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                // Unparseable text only logs the trace: fromDate stays empty and the search still
                // goes ahead.
                e.printStackTrace();
            }
        }

        if (!FormUtils.editTextEquals(toDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(toDateField.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both bounds go through FormUtils.putParams with their keys, even when one or both are
        // empty.
        FormUtils.putParams(fromDate, params, "from_date", toDate, "to_date");
        // The id passes through AppUtils.encrypt before it joins the parameters.
        params.put("downline_id", AppUtils.encrypt(downlineId));

        // The activity is passed as both context and StatusCallback, so the reply lands in
        // onStatus below.
        ApiRequestTask asyncTask = new ApiRequestTask(this, this, ApiUrls.MEMBER_WALLET_TOPUP, params, this, true);
        asyncTask.b();
    }

    public void onFromDateClick(View view) {
        // Starts at the current date, so an empty field opens the picker on today.
        Calendar myCalendar = Calendar.getInstance();

        if (!FormUtils.editTextEquals(fromDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(fromDateField.getText().toString().trim());
            } catch (ParseException e) {
                // When the text cannot be parsed, the picker's starting date comes from
                // FormUtils.handleParseError instead.
                date = FormUtils.handleParseError(e);
            }
            myCalendar.setTime(date);
        }

        int year = myCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        // The listener gets 0 here and 1 in onToDateClick. Apart from that number and the field
        // read, the two handlers are identical.
        DatePickerDialog dialog = new DatePickerDialog(this, new WalletTopupDateListener(this, 0), year, month, day);
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View view) {
        Calendar myCalendar = Calendar.getInstance();

        if (!FormUtils.editTextEquals(toDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(toDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.handleParseError(e);
            }
            myCalendar.setTime(date);
        }

        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new WalletTopupDateListener(this, 1), year, month, day);
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    @Override
    public void onStatus(String result, boolean isError) {
        // On error only the shimmer is hidden and the list shown.
        if (!isError) {
            fundRequestList.setVisibility(View.VISIBLE);

            // Rows are appended to the list returned by FormHelpers.setShimmerVisibility, called
            // with GONE for the shimmer.
            ArrayList<Object> arraylist = FormHelpers.setShimmerVisibility(shimmerLayout,
                    View.GONE);

            try {
                JSONArray array = new JSONArray(result);

                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends the loop.
                    // Rows already added are kept, because the adapter below is built outside the
                    // try.
                    arraylist.add(array.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ReportRowAdapter adapter = new ReportRowAdapter(this, this,
                    R.layout.list_item_fund_request, arraylist, 6);
            fundRequestList.setAdapter(adapter);
            // A reply of [] gives the adapter no rows, so the ListView shows emptyView instead.
            fundRequestList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            fundRequestList.setVisibility(View.VISIBLE);
            fundRequestList.setEmptyView(emptyView);
        }
    }
}
