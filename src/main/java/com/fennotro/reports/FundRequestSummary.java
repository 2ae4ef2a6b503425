/*
 * Lists the session user's fund requests and lets the user narrow them by a date range. onCreate
 * hands the two date fields to ReportDates for pickers, hides the list behind a shimmer
 * placeholder and starts the first load without a progress dialog. The Search button repeats the
 * load with a progress dialog. Each load posts the encrypted user id and date range to
 * FUND_REQUEST_SUMMARY, with this activity as the StatusCallback. onStatus then turns the JSON
 * reply into FundRequestItem rows and replaces the list adapter.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listadapters.ReportRowAdapter;
import app.reports.adapter.FundRequestItem;
import app.reports.adapter.FundRequestSummaryDateListener;

/**
 * Payment history: the user's fund requests, optionally between two dates (dd/MM/yyyy in the
 * fields, yyyy-MM-dd on the wire). Rows are coloured by status in ReportRowAdapter (view type 2),
 * and a tap opens FundRequestDetails (ItemClickListener 11).
 */
public class FundRequestSummary extends AppCompatActivity implements StatusCallback {

    public ListView requestList;
    public EditText fromDate, toDate;
    public Button searchButton;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_summary);

        getSupportActionBar().setTitle(R.string.payment_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        requestList = findViewById(R.id.lvFundRequest);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        ReportDates.bindPickers(this, fromDate, toDate, new FundRequestSummaryDateListener(FundRequestSummary.this, 0),
                new FundRequestSummaryDateListener(FundRequestSummary.this, 1));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRequests(true);
            }
        });

        // The list stays hidden and the shimmer runs until onStatus swaps them, whether the reply
        // succeeded or not.
        requestList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        loadRequests(false);
    }

    /** Sends the user id and both dates (empty when not set). */
    public void loadRequests(boolean showProgress) {
        // A fresh map on every call, so each search sends only the current field values.
        HashMap<String, String> params = new HashMap<>();
        // The id and both dates go out encrypted. putRange converts the dates from the field
        // format before encrypting them.
        params.put("id", AppUtils.encrypt(AppUtils.sessionUserId));
        ReportDates.putRange(params, fromDate, toDate);
        new ApiRequestTask(this, this, ApiUrls.FUND_REQUEST_SUMMARY, params, this, showProgress).b();
    }

    /**
     * The reply is a JSON array of fund requests. A JSON error keeps the rows read before it.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        // Every reply, error or not, ends the placeholder state first, so a failed load shows the
        // empty view rather than a running shimmer.
        shimmerLayout.setVisibility(View.GONE);
        requestList.setVisibility(View.VISIBLE);
        // On error the adapter from any earlier search stays in place; only the empty view is
        // attached.
        if (isError) {
            requestList.setEmptyView(emptyView);
            return;
        }
        ArrayList<FundRequestItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Missing keys read as empty text and JSON nulls as the text "null". The request
                // and process dates are reformatted for display here, while payment_date is passed
                // on exactly as the server sent it.
                items.add(new FundRequestItem(
                        object.optString("utr_number"),
                        object.optString("amount"),
                        object.optString("from_bank"),
                        object.optString("to_bank"),
                        object.optString("status"),
                        ReportDates.toDisplayDate(object.optString("request_date")),
                        object.optString("payment_mode"),
                        ReportDates.toDisplayDate(object.optString("process_date")),
                        object.optString("remark"),
                        object.optString("payment_date")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each successful reply gets a new adapter that replaces the previous search's rows
        // entirely. An empty array gives an empty adapter, so the empty view shows.
        requestList.setAdapter(new ReportRowAdapter(this, this, R.layout.fund_request_view, items, 2));
        requestList.setEmptyView(emptyView);
        requestList.setOnItemClickListener(new ItemClickListener(this, 11));
    }
}
