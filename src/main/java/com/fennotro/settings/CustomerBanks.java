/*
 * Shows the user's bank accounts in a list loaded from CUSTOMER_BANKS, with a shimmer placeholder
 * shown and the list hidden until the first reply arrives. onStatus turns a JSON array reply into
 * CustomerBank rows for ReportRowAdapter, or on an error reply just swaps the shimmer for the list
 * with its empty view. The floating add button gets ActionClickListener code 11, and when an
 * activity started with request code 1111 returns RESULT_OK, onActivityResult sends the same
 * request again so onStatus rebuilds the list.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import app.listadapters.ActionClickListener;
import app.listadapters.ReportRowAdapter;

import app.submit.FormUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerBanks extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public ListView banksList;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String result, boolean error) {
        // On an error reply the shimmer goes and the list shows.
        if (!error) {
            banksList.setVisibility(View.VISIBLE);
            // The list that parsed rows are added to is the value returned by this call, which is
            // made with View.GONE for the shimmer.
            ArrayList<CustomerBank> customerBanks = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            // Parsing stops at the first malformed entry or missing key, and only the stack trace
            // is printed; rows parsed before it are kept and the adapter is still set, so a reply
            // that is not a JSON array ends up as an empty list showing emptyView.
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Each field is read with getString, which throws when the key is absent, so
                    // every entry needs all nine keys.
                    String id = object.getString("id");
                    String accountHolderName = object.getString("ac_holder_name");
                    String bankID = object.getString("bank_id");
                    String bankName = object.getString("name");
                    String accountType = object.getString("ac_type");
                    String accountNumber = object.getString("account_number");
                    String ifsc = object.getString("ifsc");
                    String branch = object.getString("branch");
                    String mobile = object.getString("mobile_number");
                    customerBanks.add(new CustomerBank(id, accountHolderName, bankID, bankName, accountType, accountNumber, ifsc, branch, mobile));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ReportRowAdapter adapter = new ReportRowAdapter(
                    this, this, R.layout.bank_view, customerBanks, 8);
            banksList.setAdapter(adapter);
            // The ListView shows emptyView instead of rows when the adapter holds no items.
            banksList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            banksList.setVisibility(View.VISIBLE);
            banksList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.banks);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        banksList = findViewById(R.id.lvBanks);
        addButton = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        addButton.setOnClickListener(new ActionClickListener(this,11));
        // Starting state before the reply: list hidden and shimmer shown; onStatus reverses both.
        banksList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.CUSTOMER_BANKS, new HashMap<>(), this, false);
        task.b();
        FormUtils.applyButtonStyle(addButton);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 1111 reloads; a cancelled or other result leaves the
        // current list as it is.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.CUSTOMER_BANKS, new HashMap<>(), this, true);
            task.b();
        }
    }
}
