/*
 * Shows a list of UPI apps, each paired with a bank account. onCreate requests the list and
 * records the DMT flag from the launching intent. When the request succeeds, onStatus turns each
 * JSON entry into a UPIApp and shows them through RecordListAdapter. Failed requests leave the
 * list empty.
 */
package com.fennotro.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.UPIApp;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUPIApp extends AppCompatActivity implements StatusCallback {

    public ListView upiAppList;
    /**
     * False unless the launching intent carries isDMT set to true.
     */
    public Boolean isDmt = false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    @Override
    public void onStatus(String Response, boolean isError) {

        // Error responses are ignored, so the list keeps whatever adapter it had.
        if (isError == false) {

            // A missing key or malformed entry stops the loop, and the entries parsed before it
            // are still shown.
            ArrayList<UPIApp> upiApp = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(Response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String appName = jsonObject.getString("app_name");
                    String image = jsonObject.getString("app_logo");
                    String packageName = jsonObject.getString("app_package_name");
                    String upiId = jsonObject.getString("upi_id");
                    String customerId = jsonObject.getString("customer_bank_id");
                    String acHolderName = jsonObject.getString("ac_holder_name");
                    String bankName = jsonObject.getString("name");
                    // The constructor receives the bank name before the holder name, the reverse
                    // of the order in which they are read.
                    upiApp.add(new UPIApp(id, appName, image, packageName, upiId, customerId, bankName, acHolderName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The final argument 6 is passed straight to RecordListAdapter.
            RecordListAdapter upiApps = new RecordListAdapter(this, this, R.layout.upi_app_view, upiApp, 6);
            upiAppList.setAdapter(upiApps);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upiapp);

        getSupportActionBar().setTitle(R.string.select);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        upiAppList = findViewById(R.id.lvUPIApps);

        HashMap<String, String> fields = new HashMap<>();
        // The request starts before the extras are read. The response arrives later through
        // onStatus.
        ApiRequestTask executeUPIApp = new ApiRequestTask(this, this, ApiUrls.UPI_APP_LIST, fields, this, true);
        executeUPIApp.b();

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        if (intent.hasExtra("min_amount") && intent.hasExtra("max_amount")) {
            String minAmount = intent.getStringExtra("min_amount");
            String maxAmount = intent.getStringExtra("max_amount");
        }
    }
}
