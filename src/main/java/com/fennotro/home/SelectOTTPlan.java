/*
 * Fetches and lists the plans of one operator. onCreate sends the encrypted ID from the
 * "OperatorID" extra with this activity as the StatusCallback. Without that extra no request is
 * made and the screen stays blank. onStatus expects an object with a "status" field. A status of
 * "1" carries the plans in "data", which become OTTPlan rows in a RecordListAdapter, and any other
 * status shows the server's "message" as a toast.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectOTTPlan extends AppCompatActivity implements StatusCallback {

    public ListView planList;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_ottplan);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planList = findViewById(R.id.lvPlan);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));
            ApiRequestTask apiRequestTask = new ApiRequestTask(SelectOTTPlan.this, SelectOTTPlan.this, ApiUrls.OTT_PLANS_URL, params, SelectOTTPlan.this, Boolean.TRUE);
            apiRequestTask.b();
        }
    }

    @Override
    public final void onStatus(String result, boolean flag) {
        // Only a false flag is handled. The status is compared as a string, and getString turns a
        // numeric 1 into "1", so that case passes as well.
        if (flag == false) {
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                if (status.equals("1")) {
                    JSONArray businessPlans = json.getJSONArray("data");
                    ArrayList plans = new ArrayList();
                    for (int i = 0; i < businessPlans.length(); i++) {
                        JSONObject jsonObject = businessPlans.getJSONObject(i);

                        // Each plan needs all five keys. A missing key throws and drops the whole
                        // list, because the adapter is set only after the loop finishes. The plan
                        // name is read from the "planCode" key.
                        String planId = jsonObject.getString("plan_id");
                        String planName = jsonObject.getString("planCode");
                        String duration_name = jsonObject.getString("duration");
                        String duration_in_days = jsonObject.getString("duration_in_days");
                        String amount = jsonObject.getString("amount");
                        OTTPlan ottPlan = new OTTPlan(planId, planName, duration_name, duration_in_days, amount);
                        plans.add(ottPlan);
                    }
                    // The empty view is attached only when the status is "1". An empty "data"
                    // array therefore shows emptyView, while a failed status leaves the list blank
                    // and shows only the toast.
                    RecordListAdapter planAdapter = new RecordListAdapter(SelectOTTPlan.this, SelectOTTPlan.this, R.layout.ott_plan_view, plans, 25);
                    planList.setAdapter(planAdapter);
                    planList.setEmptyView(emptyView);
                } else {
                    String message = json.getString("message");
                    AppUtils.showToast(SelectOTTPlan.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow acts like back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
