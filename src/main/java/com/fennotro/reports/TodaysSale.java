/*
 * Lists sale amounts, one row per operator. onCreate reads an optional ReportType extra, sets the
 * title from it, and sends it as report_type in a request to ApiUrls.todaysSaleUrl. onStatus turns
 * the JSON array reply into one map per row with operator_name, icon and amount keys. It hands
 * that list to ReportRowAdapter, and emptyView is shown when no rows result.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import app.listadapters.ReportRowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodaysSale extends AppCompatActivity implements StatusCallback {

    public ListView listView;
    public RelativeLayout emptyView;
    public TextView tvSale;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStatus(String result, boolean cancelled) {
        if (!cancelled) {
            // The list is created before parsing, so a reply that fails part way still shows the
            // rows read so far. For example, if the third of three objects lacks "icon", getString
            // throws and the first two rows are kept.
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String operator_name = jsonObject.getString("operator_name");
                    String icon = jsonObject.getString("icon");
                    String amount = jsonObject.getString("amount");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("operator_name", operator_name);
                    map.put("icon", icon);
                    map.put("amount", amount);
                    arrayList.add(map);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even after a parse error or an empty array. An empty list makes the ListView
            // show emptyView instead.
            ReportRowAdapter adapter = new ReportRowAdapter(this, TodaysSale.this, R.layout.todays_sale_view, arrayList,5);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sale);

        getSupportActionBar().setTitle(R.string.todays_sale);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty_view);
        tvSale = findViewById(R.id.tvSale);

        // Stays empty when there is no ReportType extra, so the request then carries no parameters
        // and the title stays todays_sale.
        HashMap<String, String> map = new HashMap<>();
        Intent intent = getIntent();
        if (intent.hasExtra("ReportType")) {
            tvSale.setText(R.string.amount);
            // getIntExtra falls back to 0 if the extra is not an int. A value of 0, or any value
            // outside 1 to 4, keeps the todays_sale title but is still sent as report_type.
            int reportType = intent.getIntExtra("ReportType", 0);
            if (reportType == 1)
                getSupportActionBar().setTitle(R.string.todays_recharges);
            else if (reportType == 2)
                getSupportActionBar().setTitle(R.string.yesterdays_recharges);
            else if (reportType == 3)
                getSupportActionBar().setTitle(R.string.this_month_recharges);
            else if (reportType == 4)
                getSupportActionBar().setTitle(R.string.last_month_recharges);
            map.put("report_type", AppUtils.encrypt(String.valueOf(reportType)));
        }

        ApiRequestTask task = new ApiRequestTask(this, TodaysSale.this, ApiUrls.todaysSaleUrl, map, this, true);
        task.b();
    }
}
