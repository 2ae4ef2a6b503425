/*
 * Lists the current user's beneficiaries, fetched by mobile number. loadBeneficiaries sends the
 * request, onStatus rebuilds the beneficiaries list from the reply's JSON array, and
 * showBeneficiaries shows that list through a new RecordListAdapter. The list loads at creation
 * and loads again when a result with request code 1111 and RESULT_OK comes back.
 * EkoAEPSAddBeneficiary sets RESULT_OK after a successful add.
 */
package com.fennotro.banking.aeps.eko;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.banking.aeps.eko.data.EkoAEPSBeneficiary;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.search.BeneficiaryClickListener;
import app.search.SearchQueryListener;

public class EkoAEPSBeneficiaries extends AppCompatActivity implements StatusCallback {

    public ListView beneficiaryList;
    public ArrayList<EkoAEPSBeneficiary> beneficiaries = new ArrayList<>();
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;
    public SearchView searchView;

    public final void loadBeneficiaries() {
        HashMap<String, String> params = new HashMap<>();
        // Assumes AppUtils.currentUser is set; the mobile number is encrypted before it is sent.
        String txtMobile = AppUtils.encrypt(AppUtils.currentUser.getMobile());
        params.put("mobile_number", txtMobile);

        new ApiRequestTask(this, this,
                ApiUrls.EKO_AEPS_BENEFICIARIES,
                params,
                this,
                Boolean.TRUE
        ).b();
    }

    public final void showBeneficiaries(ArrayList<EkoAEPSBeneficiary> list) {
        // Each call builds a new adapter over the given list, replacing the previous adapter.
        RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.eko_aeps_beneficiary_view, list, 9);
        beneficiaryList.setAdapter(adapter);
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String message, boolean isConnectionError) {
        if (!isConnectionError) {
            // A new list for each reply means a reload replaces the earlier entries instead of
            // adding to them. On a connection error, the old list and adapter stay.
            beneficiaries = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(message);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // getString throws if any of the seven keys is missing. The catch then ends
                    // the loop, keeping the beneficiaries parsed so far.
                    String name = object.getString("name");
                    String ifsc = object.getString("ifsc");
                    String account = object.getString("account");
                    String recipientId = object.getString("recipient_id");
                    String status = object.getString("status");
                    String bankCode = object.getString("bank_code");
                    // The whole JSON object is also kept as text in info.
                    String info = object.toString();

                    EkoAEPSBeneficiary bene = new EkoAEPSBeneficiary(recipientId, name, account, ifsc, info, bankCode, status);
                    beneficiaries.add(bene);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse error, so a bad reply shows the partial or empty list, with
            // the empty view when no rows remain.
            showBeneficiaries(beneficiaries);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_aepsbeneficiaries);

        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        beneficiaryList = findViewById(R.id.lvBeneficiaries);
        addButton = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new BeneficiaryClickListener(this, 0));
        addButton.setOnClickListener(new BeneficiaryClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));

        // Called last, after beneficiaryList and emptyView are bound, since showBeneficiaries uses
        // both.
        loadBeneficiaries();
    }
}
