/*
 * Shows mobile plans grouped into tabs. onCreate sends the operator, circle and number from the
 * intent only when all three extras are present; otherwise nothing is requested. onStatus turns
 * each key of the reply's records object into one MobilePlan holding its plan details, adds one
 * tab per group and hands the list to a pager whose page changes move the tab strip.
 */
package com.fennotro.home;

import app.submit.MobilePlanPagerAdapter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MobilePlan;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.MobilePlansTabListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePlansActivity extends AppCompatActivity implements StatusCallback {

    public String operatorId;
    public String circleId;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        Intent intent = getIntent();
        // All three extras are required; if any one is missing, no request is made and the tabs
        // stay empty.
        if (intent.hasExtra("OperatorID") && intent.hasExtra("CircleID") && intent.hasExtra("MobileNumber")) {
            operatorId = intent.getStringExtra("OperatorID");
            circleId = intent.getStringExtra("CircleID");
            String number = intent.getStringExtra("MobileNumber");
            HashMap<String, String> data = new HashMap<>();
            data.put("operator", AppUtils.encrypt(operatorId));
            data.put("circle", AppUtils.encrypt(circleId));
            data.put("number", AppUtils.encrypt(number));
            new ApiRequestTask(this, this, ApiUrls.MOBILE_PLANS_URL, data, this, true).b();
        }
    }

    @Override
    public final void onStatus(String flag, boolean isError) {
        if (!isError) {
            ArrayList<MobilePlan> mobilePlans = new ArrayList<>();

            try {
                // Only status "1" yields plans; any other status leaves mobilePlans empty, a parse
                // error keeps the groups finished before it, and the tabs and pager are set up
                // with whatever was read.
                JSONObject jsonObject = new JSONObject(flag);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONObject records = jsonObject.getJSONObject("records");
                    // Tab order follows JSONObject's key iteration order; each key is passed as
                    // the first MobilePlan argument, and the tab text comes from getType.
                    Iterator<String> iterator = records.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONArray plans = records.getJSONArray(key);
                        ArrayList<MobilePlanDetails> planDetails = new ArrayList<>();
                        for (int i = 0; i < plans.length(); i++) {
                            JSONObject planJson = plans.getJSONObject(i);
                            // rs, desc and validity are required in every plan; a missing one
                            // stops parsing, and the group being read is not added.
                            String rs = planJson.getString("rs");
                            String planDescription = planJson.getString("desc");
                            String validity = planJson.getString("validity");
                            planDetails.add(new MobilePlanDetails(planDescription, rs, validity));
                        }
                        mobilePlans.add(new MobilePlan(key, planDetails, false, new ArrayList<>()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < mobilePlans.size(); i++) {
                MobilePlan mobilePlan = mobilePlans.get(i);
                tabLayout.addTab(tabLayout.newTab().setText(mobilePlan.getType()));
            }

            MobilePlanPagerAdapter adapter =
                    new MobilePlanPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), mobilePlans, 0);
            viewPager.setAdapter(adapter);
            // Swiping between pages updates the selected tab.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new MobilePlansTabListener(this));

        }
    }

}
