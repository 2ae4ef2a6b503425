/*
 * Shows the user's commission and surcharge rates, fetched once from the server and grouped by
 * service. onCreate hides the list, shows a shimmer placeholder and sends a request carrying the
 * encrypted session user id. onStatus parses the reply into CommissionItem objects held in
 * commissions and builds one chip per distinct service, checking the first. Chip selection changes
 * go to a CommissionChipListener that is given this activity. An error reply only hides the
 * shimmer and shows the list.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServerResponseListener;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.FormHelpers;

public class MyCommission extends AppCompatActivity implements ServerResponseListener {

    public ListView commissionList;
    public ChipGroup chipGroup;
    public ArrayList commissions = new ArrayList<>();
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    public final static int defaultValue = 0;

    @Override
    public void onStatus(String result, boolean isError) {
        if(!isError) {
            commissionList.setVisibility(View.VISIBLE);
            // The list for this reply is whatever FormHelpers.setShimmerVisibility returns when it
            // hides the shimmer; the loop below appends every parsed item to it.
            commissions = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                // Distinct service names in first-seen order: services Mobile, DTH, Mobile yield
                // the chips Mobile and DTH.
                ArrayList<String> services = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String operatorName = object.getString("operator_name").trim();
                    String serviceName = object.getString("service");
                    String commissionSurcharge = object.getString("commission_surcharge");
                    String commissionType = object.getString("type");
                    String isFlatPercent = object.getString("is_flat_percent");
                    String operatorID = object.getString("operator_id");
                    String icon = object.getString("icon");

                    BigDecimal commissionValue;
                    // A surcharge that is not a number becomes zero instead of aborting the whole
                    // list.
                    try {
                        commissionValue = new BigDecimal(commissionSurcharge);
                    } catch (Exception e) {
                        commissionValue = BigDecimal.ZERO;
                    }

                    // Removes trailing zeros without exponent notation: "2.500" becomes "2.5",
                    // "10.00" becomes "10", and the zero fallback becomes "0".
                    String commission = commissionValue.stripTrailingZeros().toPlainString();

                    CommissionItem commissionItem = new CommissionItem(operatorName, serviceName, commission, commissionType, isFlatPercent, operatorID, icon);
                    commissions.add(commissionItem);

                    if(!services.contains(serviceName)){
                        services.add(serviceName);
                    }
                }

                // Removes chips from any earlier reply so services are not listed twice.
                chipGroup.removeAllViews();

                for(int i = 0; i < services.size(); i++) {
                    Chip chip = (Chip) LayoutInflater.from(MyCommission.this).inflate(R.layout.commission_chip_view, null);
                    chip.setText(services.get(i));
                    chipGroup.addView(chip);
                }

                // Checks the first chip so that a service is selected; with no services, nothing
                // is checked.
                if(services.size()>0){
                    Chip chip = (Chip)chipGroup.getChildAt(0);
                    chip.setChecked(true);
                }
            } catch (JSONException e) {
                // Reached when the reply or an item lacks an expected key. Items parsed before the
                // failure stay in commissions, but the chip group is neither cleared nor rebuilt,
                // so it keeps its previous chips.
                e.printStackTrace();
            }
        } else {
            shimmerLayout.setVisibility(View.GONE);
            commissionList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);

        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionList = findViewById(R.id.lvCommission);
        chipGroup = findViewById(R.id.chip_group);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HashMap<String, String> requestParams = new HashMap<>();
        // Sends the static AppUtils.sessionUserId after passing it through AppUtils.encrypt.
        requestParams.put("user_id", AppUtils.encrypt(AppUtils.sessionUserId));

        // The list stays hidden behind the shimmer until onStatus runs.
        commissionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new ApiRequestTask(MyCommission.this, MyCommission.this, ApiUrls.COMMISSION_LIST, requestParams, MyCommission.this, false).b();

        // Chip selection changes are reported to CommissionChipListener, which receives this
        // activity.
        chipGroup.setOnCheckedChangeListener(new CommissionChipListener(MyCommission.this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's Up arrow behaves like Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
