/*
 * Shows one row per ledger entry fetched from the transaction report endpoint. onCreate binds the
 * views, takes an optional recharge id from the launching intent, wires the date fields and the
 * search button, then starts a first load while a shimmer placeholder stands in for the list.
 * loadReport sends the encrypted request with this activity as its StatusCallback, so the reply
 * lands in onStatus, which turns it into string maps for TransactionReportAdapter. rechargeId is
 * the state shared between the search click and loadReport; a search clears it, so only the first
 * load can be limited to one recharge.
 */
package com.fennotro.reports;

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
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.reports.adapter.TransactionReportAdapter;
import app.reports.adapter.TransactionReportDateListener;

/**
 * The wallet transaction report: one row per ledger entry, rendered by TransactionReportAdapter
 * from the reply's string fields. An optional "recharge_id" extra limits the report to that
 * recharge; the date fields (dd/MM/yyyy) filter the search.
 */
public class TransactionReport extends AppCompatActivity implements StatusCallback {

    public ListView reportList;
    public EditText fromDate, toDate;
    public Button searchButton;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    // Set from the "recharge_id" extra; empty when the whole report is shown.
    public String rechargeId = "";

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes the screen the same way the back key does; the superclass
        // result is returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);

        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        reportList = findViewById(R.id.lvTransactionReport);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("recharge_id")) {
            String id = intent.getStringExtra("recharge_id");
            // hasExtra can be true while getStringExtra gives null (an extra stored under another
            // type), so null becomes "" to keep rechargeId non-null for the isEmpty check in
            // loadReport.
            rechargeId = id == null ? "" : id;
        }

        // Each date field gets its own TransactionReportDateListener, told apart by the second
        // argument: 0 for the from field, 1 for the to field.
        ReportDates.bindPickers(this, fromDate, toDate, new TransactionReportDateListener(TransactionReport.this, 0),
                new TransactionReportDateListener(TransactionReport.this, 1));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A date search covers the whole report, not only the recharge it was opened for.
                rechargeId = "";
                loadReport(true);
            }
        });

        // The first load passes false, so no progress dialog is asked for; the shimmer is the only
        // busy sign until onStatus swaps it for the list.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        loadReport(false);
    }

    /** Sends the user id, both dates (empty when not set) and recharge_id when one was given. */
    public void loadReport(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(AppUtils.sessionUserId));
        ReportDates.putRange(params, fromDate, toDate);
        // The recharge filter goes out only while rechargeId is non-empty: on the first load when
        // the extra was given, never after a search.
        if (!rechargeId.isEmpty()) {
            params.put("recharge_id", AppUtils.encrypt(rechargeId));
        }
        new ApiRequestTask(this, this, ApiUrls.TRANSACTION_REPORT, params, this, showProgress).b();
    }

    /**
     * The reply is a JSON array of ledger rows; each row becomes a HashMap of its fields as text
     * (a JSON null becomes "null", as getString gives it). A JSON error keeps the rows read before it.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        shimmerLayout.setVisibility(View.GONE);
        reportList.setVisibility(View.VISIBLE);
        if (isError) {
            // No adapter is set here; the empty view shows only while the list has no adapter or
            // an empty one, so a failed reload after a good one keeps the earlier rows on screen.
            reportList.setEmptyView(emptyView);
            return;
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try {
            // A reply that is not a JSON array throws before any row is read, leaving rows empty
            // so the empty view appears.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each field is copied as text whatever its JSON type: a number 12.5 becomes
                    // "12.5", a nested object becomes its JSON text.
                    row.put(key, object.getString(key));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter replaces the old one on every reply that gets this far, so rows never pile
        // up across searches.
        reportList.setAdapter(new TransactionReportAdapter(this, this, rows));
        reportList.setEmptyView(emptyView);
    }
}
