/*
 * Lists the customer's addresses behind a loading shimmer: the profile's default address first,
 * then the saved addresses. loadAddresses shows the shimmer and requests the addresses URL, and
 * onStatus parses the JSON reply into Address objects for a new RecordListAdapter. When request
 * code 1234 returns RESULT_OK, loadAddresses runs again, so the list refreshes after the other
 * screen closes.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.data.Address;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeliveryAddressList extends AppCompatActivity implements StatusCallback {

    public ListView addressList;
    public ShimmerFrameLayout shimmerView;
    public RoundRectView addNewButton;

    /**
     * Defaults to false when the "isBillingView" extra is absent.
     */
    public Boolean isBillingView = false;

    public static final int ADDRESS_VIEW_TYPE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_list);

        getSupportActionBar().setTitle(R.string.delivery_address);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addNewButton = findViewById(R.id.addNew);
        addressList = findViewById(R.id.lvAddress);
        shimmerView = findViewById(R.id.shimmer_delivery_address_view);

        final Intent intent = getIntent();
        if (intent.hasExtra("isBillingView")) {
            isBillingView = intent.getBooleanExtra("isBillingView", false);
        }

        addNewButton.setOnClickListener(new c_2(this, 21));

        loadAddresses();
    }

    /**
     * This runs from onCreate and again after a successful result. Each call hides the list until
     * onStatus shows it again.
     */
    public void loadAddresses() {
        shimmerView.setVisibility(View.VISIBLE);
        addressList.setVisibility(View.GONE);

        // No parameters are sent with this request.
        new ApiRequestTask(this, this, ApiUrls.addressesUrl, new HashMap<>(),this, false).b();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStatus(String response, boolean isConnectionError) {
        if(!isConnectionError){
            ArrayList<Address> addresses = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The default address is required. If "default_address" or any of its fields is
                // missing, a JSONException jumps to the catch block and the list is shown empty.
                JSONObject defAddr = jsonObject.getJSONObject("default_address");
                String customerName = defAddr.getString("first_name");
                String customerSurname = defAddr.getString("last_name");
                String address = defAddr.getString("address");
                String village = defAddr.getString("village");
                String taluka = defAddr.getString("taluka");
                String district = defAddr.getString("district");
                String state = defAddr.getString("state");
                String pincode = defAddr.getString("pincode");
                String mobileNumber = defAddr.getString("mobile");
                // The default address gets the ID "-1" and a name joined from the first and last
                // names. Its street is joined with the village as "address, village", and its
                // taluka goes in the slot that saved addresses use for the city.
                addresses.add(new Address("-1", customerName + " " + customerSurname, mobileNumber, address + ", " + village, taluka, district, state, pincode));
                // Saved addresses follow the default one. A parse failure partway through keeps
                // the entries already added; for example, a bad third element leaves the default
                // address plus two saved ones.
                JSONArray jsonArray = jsonObject.getJSONArray("address");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String addressId = obj.getString("address_id");
                    String name = obj.getString("name");
                    String adrs = obj.getString("address");
                    String city = obj.getString("city");
                    String dstrct = obj.getString("district");
                    String stat = obj.getString("state");
                    String pncode = obj.getString("pincode");
                    String mobile = obj.getString("mobile_number");

                    addresses.add(new Address(addressId, name, mobile, adrs, city, dstrct, stat, pncode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is set on every successful reply, even after a parse failure, so a
            // partial or empty list replaces the old one.
            RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.address_view, addresses, 18);
            addressList.setAdapter(adapter);

            shimmerView.setVisibility(View.GONE);
            addressList.setVisibility(View.VISIBLE);
        } else {
            // On a connection error any earlier adapter stays in place, and only the shimmer is
            // removed.
            shimmerView.setVisibility(View.GONE);
            addressList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the addresses after a successful result
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                loadAddresses();
            }
        }
    }
}
