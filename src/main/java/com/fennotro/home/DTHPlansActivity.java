/*
 * Lists the plans for one operator. onCreate posts the encrypted operator id from the intent to
 * the plans URL, with this activity as the callback, and attaches an empty view to the list.
 * onStatus parses the reply into one ParsedEntry per plan, each holding a name, a description and
 * one AmountInput per price entry, and shows them through RecordListAdapter.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.AmountInput;
import app.listadapters.ParsedEntry;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHPlansActivity extends AppCompatActivity implements StatusCallback {

    public ListView planList;

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthplans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        planList = findViewById(R.id.lvPlans);

        Intent intent = getIntent();
        // With no OperatorID extra no request is sent, so the list stays empty and shows the empty
        // view.
        if (intent.hasExtra("OperatorID")) {
            String operatorID = intent.getStringExtra("OperatorID");

            HashMap<String, String> params = new HashMap<>();
            params.put("operator_id", AppUtils.encrypt(operatorID));

            String url = ApiUrls.DTH_PLANS_URL;
            ApiRequestTask mApiRequestTask = new ApiRequestTask(DTHPlansActivity.this, DTHPlansActivity.this, url, params, DTHPlansActivity.this, true);
            mApiRequestTask.b();
        }

        View emptyLayout = getLayoutInflater().inflate(R.layout.empty_layout, null);
        // The empty layout is added to the window content with the list's layout params.
        // setEmptyView then shows it whenever the adapter has no rows, including before the reply
        // arrives.
        addContentView(emptyLayout, planList.getLayoutParams());
        planList.setEmptyView(emptyLayout);
    }

    @Override
    public final void onStatus(String message, boolean failed) {
        // Failed requests leave the list without an adapter.
        if (!failed) {
            ArrayList<ParsedEntry> planRecords = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.getString("status").equals("1")) {
                    // The plans object may arrive under "data" or "message"; either must hold a
                    // "Plan" array.
                    JSONObject json = jsonObject.has("data") ? jsonObject.getJSONObject("data") : jsonObject.getJSONObject("message");
                    JSONArray planArray = json.getJSONArray("Plan");

                    for (int i = 0; i < planArray.length(); i++) {
                        JSONObject planJson = planArray.getJSONObject(i);
                        JSONObject jsonObj = planJson.getJSONObject("rs");

                        String desc = planJson.getString("desc");
                        String planName = planJson.getString("plan_name");

                        ArrayList<AmountInput> amountInputs = new ArrayList<>();

                        // Reads the keys of "rs" in text order: the braces are stripped, the text
                        // is split on commas and each piece is rewrapped as a one-key object. For
                        // {"1 MONTH":"199","6 MONTHS":"999"} the keys come out as "1 MONTH" then
                        // "6 MONTHS", each with its value read from the full object. A comma
                        // inside a key or value, or an empty "rs", ends parsing with an exception.
                        String rsAmount = jsonObj.toString().substring(1, jsonObj.toString().length() - 1);
                        String[] result = rsAmount.split(",");
                        for (int j = 0; j < result.length; j++) {
                            result[j] = "{" + result[j] + "}";

                            JSONObject object = new JSONObject(result[j]);
                            String key = object.keys().next();
                            String value = jsonObj.getString(key);

                            AmountInput amountInput = new AmountInput(value, key);
                            amountInputs.add(amountInput);
                        }

                        ParsedEntry parsedEntry = new ParsedEntry(planName, desc, amountInputs);
                        planRecords.add(parsedEntry);
                    }
                } else {
                    AppUtils.showToast(DTHPlansActivity.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                // Any parse error stops at that point but keeps the plans collected so far.
                e.printStackTrace();
            }

            // The adapter is set even when the list is empty or the status was not "1", which
            // brings up the empty view.
            RecordListAdapter recordListAdapter = new RecordListAdapter(DTHPlansActivity.this, DTHPlansActivity.this, R.layout.dth_plan_view, planRecords, 19);
            planList.setAdapter(recordListAdapter);
        }
    }
}
