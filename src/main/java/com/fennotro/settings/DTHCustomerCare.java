/*
 * Lists customer-care numbers per DTH operator, fetched once from DTH_CUSTOMER_CARE when the
 * screen is created. While the request runs the list is hidden and a shimmer placeholder is shown.
 * On a good reply, onStatus turns each JSON entry into a string map and hands the list to
 * CustomerCareAdapter; on an error reply it only swaps the shimmer for the list and its empty
 * view.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHCustomerCare extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public ListView careList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String result, boolean error) {
        // An error reply hides the shimmer and shows the list's empty view.
        if (!error) {
            careList.setVisibility(View.VISIBLE);
            // Rows go into the list returned by this call, which is made with View.GONE for the
            // shimmer.
            ArrayList<HashMap<String, String>> careArrayList = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            // A bad entry or missing key ends the loop with only a stack trace; rows parsed before
            // it are still shown, and an unparsable reply leaves the list empty so emptyView
            // appears.
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String operatorID = object.getString("operator_id");
                    String operatorName = object.getString("operator_name");
                    String careNumber = object.getString("care_number");
                    // The server's "icon" value is stored under "operator_image"; the other three
                    // keys keep the server's names.
                    String image = object.getString("icon");
                    HashMap<String, String> data = new HashMap<>();
                    data.put("operator_id", operatorID);
                    data.put("operator_name", operatorName);
                    data.put("care_number", careNumber);
                    data.put("operator_image", image);
                    careArrayList.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomerCareAdapter adapter = new CustomerCareAdapter(this, this, careArrayList);
            careList.setAdapter(adapter);
            careList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            careList.setVisibility(View.VISIBLE);
            careList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthcustomer_care);
        getSupportActionBar().setTitle(R.string.customer_care);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        careList = findViewById(R.id.listView);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // Starting state before the reply: list hidden and shimmer visible, which onStatus
        // reverses.
        careList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DTH_CUSTOMER_CARE, new HashMap<>(), this, false);
        task.b();
    }
}
