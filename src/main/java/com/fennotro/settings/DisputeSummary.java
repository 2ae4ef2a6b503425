/*
 * Shows the user's raised disputes as a list. onCreate hides the list behind a shimmer and calls
 * fetchDisputes, which posts an optional dispute_type parameter to ApiUrls.DISPUTE_LIST with this
 * activity as the StatusCallback, so the reply arrives in onStatus. onStatus turns the JSON array
 * into DisputeItem2 rows for a ReportRowAdapter, or on error only reveals the list and its empty
 * view. A RESULT_OK result for request code 1234 runs the same fetch again, this time with the
 * progress flag set.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.ActionClickListener;
import app.listadapters.ReportRowAdapter;
import app.format.FormHelpers;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import app.submit.FormUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputeSummary extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    public FloatingActionButton fabDispute;
    public ListView disputeList;

    /**
     * Read from the "isDMT" intent extra in onCreate; when true, every fetch adds a dispute_type
     * parameter to narrow the list.
     */
    public Boolean isDmt = false;

    // Fetch Disputes
    public final void fetchDisputes(Boolean showProgress){
        // With isDmt false the map is sent empty, with no dispute_type key at all.
        HashMap<String, String> data = new HashMap<>();

        if(isDmt){
            // The literal "2" goes through AppUtils.encrypt, like the other request parameters in
            // these screens.
            data.put("dispute_type", AppUtils.encrypt("2"));
        }

        // showProgress is false for the first load, where the shimmer already covers the list, and
        // true for the reload from onActivityResult.
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DISPUTE_LIST, data, this, showProgress);
        task.b();
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // On error the shimmer goes and the list shows: the empty view on a first load, the
        // previous rows on a reload.
        if(!isError) {
            disputeList.setVisibility(View.VISIBLE);
            // Parsed rows are appended to the list returned by this helper call, which also takes
            // the shimmer layout.
            ArrayList<DisputeItem2> list = FormHelpers.setShimmerVisibility(shimmerLayout, 8);

            try {
                JSONArray jsonArray = new JSONArray(response);

                // A missing required key throws JSONException out of the loop; rows parsed before
                // it are kept and still handed to the adapter.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String disputeId = jsonObject.getString("dispute_id");
                    String comment, txID;

                    // The text comes from "comment" when present, else from "dispute_message"; if
                    // neither exists the JSONException ends parsing.
                    if (jsonObject.has("comment")) {
                        comment = jsonObject.getString("comment");
                    } else {
                        comment = jsonObject.getString("dispute_message");
                    }

                    String status = jsonObject.getString("status");
                    String adminRemark = jsonObject.getString("admin_remark");
                    Date date;
                    String initDate = jsonObject.getString("dispute_date");
                    // Dates arrive as "yyyy-MM-dd HH:mm:ss" and are reshown as "dd/MM/yyyy
                    // hh:mm:ss aa", so a time of 14:05:09 shows as 02:05:09 PM. If parsing fails
                    // the row keeps an empty date instead of being dropped.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String fDate = "";

                    try {
                        date = formatter.parse(initDate);

                        formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        fDate = formatter.format(date);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A "number" value is shown as is; otherwise the id becomes "Tx. ID " plus
                    // txn_id, so txn_id 4821 gives "Tx. ID 4821".
                    if (jsonObject.has("number")) {
                        txID = jsonObject.getString("number");
                    } else {
                        txID = "Tx. ID " + jsonObject.getString("txn_id");
                    }

                    // complaint_no is optional and defaults to an empty string.
                    String complaintID = "";
                    if (jsonObject.has("complaint_no")) {
                        complaintID = jsonObject.getString("complaint_no");
                    }
                    DisputeItem2 disputeItem = new DisputeItem2(txID, comment, status, adminRemark, fDate, complaintID);
                    list.add(disputeItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ReportRowAdapter adapter = new ReportRowAdapter(DisputeSummary.this, DisputeSummary.this,
                    R.layout.list_item_dispute,
                    list
                    , 9);
            disputeList.setAdapter(adapter);
            // Setting the empty view lets the ListView show emptyView in place of rows when
            // nothing was parsed.
            disputeList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            disputeList.setVisibility(View.VISIBLE);
            disputeList.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK refetches; a cancelled or other result leaves the
        // current list untouched.
        if(requestCode == 1234 && resultCode == RESULT_OK){
           Boolean showProgress = true;
            fetchDisputes(showProgress);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_summary);
        getSupportActionBar().setTitle(R.string.raise_dispute_summary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Without the extra, isDmt keeps its false default.
        if(intent.hasExtra("isDMT")){
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        disputeList = (ListView) findViewById(R.id.lvDisputeList);
        fabDispute = (FloatingActionButton) findViewById(R.id.fabDispute);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // The list stays hidden behind the shimmer until the first response.
        disputeList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        Boolean showProgress = false;
        fetchDisputes(showProgress);

        // Click handling lives in ActionClickListener, built with this activity and the code 13.
        fabDispute.setOnClickListener(new ActionClickListener(DisputeSummary.this, 13));

        FormUtils.applyStyle(fabDispute);
    }
}
