/*
 * Fetches bank account records and shows them in a list, with a shimmer placeholder covering the
 * wait. onCreate hides the list, shows the shimmer and sends a request with no parameters to
 * BANK_DETAILS. The reply comes back to onStatus as the StatusCallback. A successful reply is read
 * as a JSON array whose objects become BankAccountItem rows for a ReportRowAdapter, and the empty
 * view stands in when there are no rows.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.listadapters.ReportRowAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public ListView bankListView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        getSupportActionBar().setTitle(R.string.bank_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankListView = findViewById(R.id.lvBankDetails);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // The list stays hidden behind the shimmer until onStatus shows it.
        bankListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The activity serves as both context and callback, so the reply comes back through
        // onStatus.
        ApiRequestTask asyncTask = new ApiRequestTask(this, this, ApiUrls.BANK_DETAILS, new HashMap<String, String>(), this, false);
        asyncTask.b();
    }

    @Override
    public void onStatus(String result, boolean isError) {
        // On error the shimmer goes and the empty view shows.
        if (!isError) {
            bankListView.setVisibility(View.VISIBLE);

            // Rows go into the list returned by FormHelpers.setShimmerVisibility, called with GONE
            // for the shimmer.
            ArrayList<Object> arraylist = FormHelpers.setShimmerVisibility(shimmerLayout,
                    View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws for a missing key, so each of these six fields is required.
                    // That exception leaves the loop and also skips the adapter below, since the
                    // adapter is set inside the try.
                    String bankName = jsonObject.getString("name");
                    String bankAccountNo = jsonObject.getString("account_number");
                    String bankAccountHolderName = jsonObject.getString("ac_holder_name");
                    String bankAccountType = jsonObject.getString("ac_type");
                    String bankBranch = jsonObject.getString("branch");
                    String bankIfscCode = jsonObject.getString("ifsc");
                    // icon alone is optional and becomes an empty string when absent.
                    String bankIcon = jsonObject.has("icon") ? jsonObject.getString("icon") : "";

                    arraylist.add(new BankAccountItem(bankName, bankAccountNo, bankAccountHolderName,
                            bankAccountType, bankBranch, bankIfscCode, bankIcon));
                }

                ReportRowAdapter adapter = new ReportRowAdapter(this, this,
                        R.layout.list_item_bank_details, arraylist, 7);
                bankListView.setAdapter(adapter);
                // An empty array yields no rows, so the ListView shows emptyView.
                bankListView.setEmptyView(emptyView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            shimmerLayout.setVisibility(View.GONE);
            bankListView.setVisibility(View.VISIBLE);
            bankListView.setEmptyView(emptyView);
        }
    }
}
