/*
 * Shows a table of DMT charge rows fetched from ApiUrls.DMT_CHARGES. onCreate reads the
 * isSecondDMT extra into secondDmt and then calls loadCharges, which builds the request and hands
 * this activity to ApiRequestTask as its StatusCallback. onStatus then rebuilds chargesLayout from
 * the JSON array reply, inflating one charges_view row per element. onSearchClick sends the same
 * request again.
 */
package com.fennotro.banking.dmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.content.ContextCompat;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTCharges extends AppCompatActivity implements StatusCallback{
    public LinearLayout chargesLayout;
    /**
     * Stays false unless the launching intent carries isSecondDMT, and decides whether loadCharges
     * adds a service_type field.
     */
    public Boolean secondDmt = false;

    public final void loadCharges() {
        HashMap<String, String> dt = new HashMap<>();
        // Without secondDmt the request map is sent empty; with it, service_type carries the
        // encrypted ACTION_CODE_27 string.
        if(secondDmt) dt.put("service_type", AppUtils.encrypt(RequestCodes.ACTION_CODE_27.toString()));
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DMT_CHARGES, dt, this, true);
        task.b();
    }

    @Override
    public final void onStatus(String message, boolean error) {
        // On error nothing changes, so rows from an earlier successful load stay on screen.
        if(!error){
            // Old rows are removed before parsing. A reply that fails to parse leaves the table
            // empty, and one that fails partway keeps only the rows added before the failure.
            chargesLayout.removeAllViews();
            try {
                JSONArray jsonArray = new JSONArray(message);
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    View dynamicView = LayoutInflater.from(this).inflate(R.layout.charges_view, null);

                    TextView tvAmount, tvCharges, tvStatus;
                    LinearLayout backgroundLayout;

                    tvAmount = (TextView) dynamicView.findViewById(R.id.tvAmount);
                    tvCharges = (TextView) dynamicView.findViewById(R.id.tvCharges);
                    tvStatus = (TextView) dynamicView.findViewById(R.id.tvStatus);
                    backgroundLayout = (LinearLayout) dynamicView.findViewById(R.id.background_layout);

                    // The amount column shows the operator_name field.
                    String amount = jsonObject.getString("operator_name");
                    String charges = jsonObject.getString("commission_surcharge");
                    String typeValue = jsonObject.getString("type");
                    String statusValue = jsonObject.getString("status");

                    tvAmount.setText(amount);

                    String chargeType;
                    // A type equal to StatusValues.ONE's string shows the charge as a percentage,
                    // so "2.5" becomes "2.5 %". Any other type shows the rupee string, a space,
                    // then "2.5".
                    if(typeValue.equals(StatusValues.ONE.toString())) {
                        chargeType = charges + " %";
                    } else {
                        chargeType = getResources().getString(R.string.rupee) + " " + charges;
                    }
                    tvCharges.setText(chargeType);

                    // Only the exact string "1" counts as active; "0", "" or anything else shows
                    // as deactive in red.
                    if(statusValue.equals("1")){
                        tvStatus.setText(R.string.active);
                        tvStatus.setTextColor(ContextCompat.getColor(this, R.color.green));
                    } else {
                        tvStatus.setText(R.string.deactive);
                        tvStatus.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                    }

                    // Rows alternate by index: 0, 2 and 4 are white, while 1, 3 and 5 use
                    // color_1_100.
                    if(i % 2 == 0) {
                        backgroundLayout.setBackgroundColor(Color.WHITE);
                    } else {
                        backgroundLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_1_100));
                    }

                    chargesLayout.addView(dynamicView);
                }

                // The closing divider is added only when there was at least one row and the loop
                // finished without throwing.
                if(jsonArray.length() > 0) {
                    View firstDynamicView = LayoutInflater.from(this).inflate(R.layout.horizontal_divider, null);
                    chargesLayout.addView(firstDynamicView);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmtcharges);

        getSupportActionBar().setTitle(R.string.dmt_charges);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        chargesLayout = findViewById(R.id.chargesLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("isSecondDMT")) {
            secondDmt = intent.getBooleanExtra("isSecondDMT", false);
        }

        loadCharges();
    }

    public void onSearchClick(View view) {
        loadCharges();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed closes the screen before the superclass handles up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
