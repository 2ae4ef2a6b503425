/*
 * Plan list screen: from a mobile number and operator ID passed in the intent, it sends one plans
 * request, then turns the reply's records array into rows of amount and description for a
 * RecordListAdapter. Without both extras no request is made, and only the empty view shows.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ListDataItem;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity implements StatusCallback {

    public ListView plansList;

    public String mobileNumber, operatorId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansList = findViewById(R.id.lvPlans);
        // The empty view is added to the content with the list's layout params and registered with
        // the ListView. The ListView shows it while the adapter is missing or empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        this.addContentView(emptyView, plansList.getLayoutParams());
        plansList.setEmptyView(emptyView);

        Intent intent = getIntent();
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            operatorId = intent.getStringExtra("OperatorID");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("number", AppUtils.encrypt(mobileNumber));
            params.put("operator", AppUtils.encrypt(operatorId));

            ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.PLANS_URL, params, this, Boolean.TRUE);
            apiRequestTask.b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String status, boolean status1) {
        // Only replies delivered with false as the second argument are parsed.
        if(!status1) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                ArrayList<ListDataItem> items = new ArrayList<ListDataItem>();

                // A reply without a records array throws JSONException; the exception is logged
                // and the list stays empty.
                JSONArray jsonArray = jsonObject.getJSONArray("records");
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    String description = object.getString("desc");
                    // Records whose desc reads "null" are dropped. Example:
                    // {"desc":"Talktime","rs":"199","commission":"2"} becomes a row with amount
                    // "199" and description "Talktime\nCommission: 2". Without commission the
                    // description stays "Talktime".
                    if(!description.equals("null")) {
                        String amount = object.getString("rs");
                        if(object.has("commission")) {
                            description += "\nCommission: " + object.getString("commission");
                        }

                        items.add(new ListDataItem(0, amount, description));
                    }
                }

                // A new adapter is set on each parsed reply, so it replaces whatever the list
                // showed before.
                RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.plan_view, items, 21);
                plansList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
