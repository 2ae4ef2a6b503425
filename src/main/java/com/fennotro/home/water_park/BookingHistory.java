/*
 * Shows the user's past bookings as a list. onCreate sets up the layout and the action bar, then
 * starts a request to the booking history endpoint with an empty parameter map, passing this
 * activity as the StatusCallback. The result comes back in onStatus, which parses the JSON array
 * and binds it to the list view through ReportRowAdapter.
 */
package com.fennotro.home.water_park;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.ReportRowAdapter;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookingHistory extends AppCompatActivity implements StatusCallback {

    public RelativeLayout emptyView;
    public ListView transactionList;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like the back button, so this screen closes.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // Error responses are ignored, so no adapter is attached and the list keeps its initial
        // state.
        if (!isError) {
            ArrayList<JSONObject> l = new ArrayList<>();
            try {
                // A malformed response is only logged, and the list keeps any objects read before
                // the failure, possibly none, so the adapter is still attached below.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    l.add(jsonArray.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ReportRowAdapter adapter = new ReportRowAdapter(BookingHistory.this, BookingHistory.this, R.layout.booking_history_view, l, 1);
            transactionList.setAdapter(adapter);
            // The empty view is set after the adapter, so an empty or unparseable array shows the
            // empty layout instead of a blank list.
            transactionList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);

        getSupportActionBar().setTitle(R.string.booking_history);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.empty_view);
        transactionList = findViewById(R.id.lvTransactionList);

        ApiRequestTask apiRequestTask = new ApiRequestTask(this, BookingHistory.this, ApiUrls.BOOKING_HISTORY_URL, new HashMap<String, String>(), this, true);
        apiRequestTask.b();
    }
}
