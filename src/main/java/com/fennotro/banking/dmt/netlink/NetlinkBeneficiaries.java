/*
 * Shows a sender's beneficiaries in a searchable list and reloads it when an added beneficiary
 * comes back. onCreate reads the sender's name, mobile and id from the intent, shows the
 * still-empty list, and requests the beneficiaries. onStatus rebuilds the beneficiaries field from
 * the reply and passes it to showBeneficiaries, which creates a new adapter on each call. A
 * RESULT_OK under request code 1111 triggers another load.
 */
package com.fennotro.banking.dmt.netlink;

import app.search.SearchQueryListener;

import clicks.ClickListener;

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
import com.fennotro.banking.dmt.netlink.data.NetlinkBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetlinkBeneficiaries extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView listView;
    public FloatingActionButton addFab;
    /**
     * Starts empty so onCreate can show an empty list before the first reply. onStatus replaces it
     * with a new list rather than changing it in place.
     */
    public ArrayList<NetlinkBeneficiary> beneficiaries = new ArrayList<>();
    public TextView senderNameView, mobileView;
    public RelativeLayout emptyView;
    public static final int NO_RESULT_CODE = 0;
    public String senderId;

    /**
     * A fresh adapter is built on every call and replaces the previous one; the list view shows
     * emptyView whenever the adapter has no items.
     */
    public final void showBeneficiaries(ArrayList<NetlinkBeneficiary> beneficiaries) {
        RecordListAdapter adapter = new RecordListAdapter(NetlinkBeneficiaries.this
                , NetlinkBeneficiaries.this, R.layout.netlink_beneficiary_view, beneficiaries, 15);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    public final void loadBeneficiaries() {
        HashMap<String, String> map = new HashMap<>();
        // The mobile number is read back from mobileView rather than from a field, so the view
        // must be filled before this runs, as onCreate does.
        map.put("mobile_number", AppUtils.encrypt(mobileView.getText().toString().trim()));
        map.put("sender_id", AppUtils.encrypt(senderId));

        new ApiRequestTask(this, this,
                ApiUrls.NETLINK_BENEFICIARIES, map,
                this, true)
                .b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONArray beneficiaryList = jsonObject.getJSONArray("list");
                    // A missing key in any entry throws and is caught below before
                    // showBeneficiaries runs, so the list on screen stays as it was.
                    beneficiaries = new ArrayList<>();
                    for (int i = 0; i < beneficiaryList.length(); i++) {
                        JSONObject obj = beneficiaryList.getJSONObject(i);
                        String name = obj.getString("name");
                        String mobile = obj.getString("mobile");
                        String bankName = obj.getString("bankName");
                        String accountNo = obj.getString("accountNo");
                        String IFSC = obj.getString("ifsc");
                        String beneficiaryID = obj.getString("beneficiaryID");
                        String senderID = obj.getString("sender_id");

                        NetlinkBeneficiary beneficiary = new NetlinkBeneficiary(name, mobile, bankName, accountNo, IFSC, beneficiaryID, senderID);
                        beneficiaries.add(beneficiary);
                    }
                    showBeneficiaries(beneficiaries);
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(NetlinkBeneficiaries.this, message);
                    beneficiaries = new ArrayList<>();
                    showBeneficiaries(beneficiaries);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 with RESULT_OK reloads; a cancelled result leaves the list
        // unchanged.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                loadBeneficiaries();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netlink_beneficiaries);

        getSupportActionBar().setTitle(R.string.select_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBeneficiaries);
        addFab = findViewById(R.id.fabAdd);
        senderNameView = findViewById(R.id.tvSenderName);
        mobileView = findViewById(R.id.tvMobileNumber);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ClickListener(NetlinkBeneficiaries.this, 0));

        Intent intent = getIntent();
        // All three extras are required. Without them nothing is shown or loaded, and senderId
        // stays null.
        if (intent.hasExtra("name") && intent.hasExtra("mobile") && intent.hasExtra("sender_id")) {
            String name = intent.getStringExtra("name");
            String mobile = intent.getStringExtra("mobile");
            senderId = intent.getStringExtra("sender_id");
            senderNameView.setText(name);
            mobileView.setText(mobile);
            // The empty list is shown first, so the adapter and empty view are in place while the
            // request is running.
            showBeneficiaries(beneficiaries);
            loadBeneficiaries();
        }

        addFab.setOnClickListener(new ClickListener(NetlinkBeneficiaries.this, 1));

        searchView.setOnQueryTextListener(new SearchQueryListener(NetlinkBeneficiaries.this, 5));
    }
}
