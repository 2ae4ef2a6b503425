/*
 * Shows the user's AEPS beneficiaries in a searchable list. onCreate wires the views and calls
 * loadBeneficiaries, which sends the encrypted mobile number to the beneficiaries endpoint and
 * passes this activity as the StatusCallback. onStatus parses the JSON reply into AEPSBeneficiary
 * records and hands them to showBeneficiaries. requestType is set just before each request and
 * checked in onStatus, so only fetch replies are parsed. A successful return from the add-account
 * screen triggers another load, which replaces the list.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.RecordListAdapter;
import com.fennotro.banking.aeps.pay2new.data.AEPSBeneficiary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.aeps.ui.BeneficiariesClickListener;
import app.search.SearchQueryListener;

public class Pay2NewAEPSBeneficiaries extends AppCompatActivity implements StatusCallback {

    public static final int resultCode = 0;

    public ListView beneficiaryList;
    public ArrayList beneficiaries;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;

    public SearchView searchView;
    /**
     * Tag of the request in flight; onStatus parses a reply only when this equals fetchRequestType
     * (2).
     */
    public Integer requestType = 0;
    public final Integer fetchRequestType = 2;
    private static final int ADD_ACCOUNT_REQUEST_CODE = 1111;

    public Pay2NewAEPSBeneficiaries() {
        beneficiaries = new ArrayList<>();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void loadBeneficiaries() {
        final String url = ApiUrls.pay2NewAepsBeneficiariesUrl;
        HashMap<String, String> data = new HashMap<String, String>();
        // The only request field is the current user's mobile number, encrypted before sending.
        data.put("mobile_number", AppUtils.encrypt(AppUtils.currentUser.getMobile()));

        // Set before the request starts so the tag is already in place when onStatus runs for this
        // reply.
        requestType = fetchRequestType;
        new ApiRequestTask(this, this, url, data, this, true).b();
    }

    public void showBeneficiaries(ArrayList records) {
        RecordListAdapter recordListAdapter = new RecordListAdapter(this, this, R.layout.pay2new_aeps_beneficiary_view, records, 10);
        beneficiaryList.setAdapter(recordListAdapter);
        // With zero records the list is hidden and emptyView shows instead.
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsbeneficiaries);

        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        beneficiaryList = findViewById(R.id.lvBeneficiaries);
        addButton = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.empty_view);
        TextView txtEmpty = findViewById(R.id.tvMessage);

        searchView.setOnClickListener(new BeneficiariesClickListener(this, 0));
        addButton.setOnClickListener(new BeneficiariesClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
        // The first load runs on every onCreate, including when the activity is recreated.
        loadBeneficiaries();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request 1111 comes back with RESULT_OK; a cancelled add leaves the
        // current list as it is.
        if (requestCode == ADD_ACCOUNT_REQUEST_CODE && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
    }

    @Override
    public void onStatus(String response, boolean isError) {
        // Error replies are dropped without any message, and the previous list stays on screen.
        if (!isError) {
            if (requestType.compareTo(fetchRequestType) == 0) {
                // A fresh list for each reply, so a reload replaces the records instead of
                // appending duplicates.
                beneficiaries = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    // Any status other than "1" yields an empty list and therefore the empty view.
                    if (object.getString("status").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objData = jsonArray.getJSONObject(i);
                            String id = objData.getString("id");
                            String accountHolderName = objData.getString("account_holder_name");
                            String ifscCode = objData.getString("ifsc");
                            String accountNumber = objData.getString("account_number");
                            String bankName = objData.getString("bank");
                            String isVerified = objData.getString("is_verified");
                            AEPSBeneficiary beneficiary = new AEPSBeneficiary(id, accountHolderName, accountNumber, ifscCode, bankName, isVerified);
                            beneficiaries.add(beneficiary);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every successful fetch reply, also after a parse failure, so the
                // adapter always reflects the latest attempt.
                showBeneficiaries(beneficiaries);
            }
        }
    }

}
