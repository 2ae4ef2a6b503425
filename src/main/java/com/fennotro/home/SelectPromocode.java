/*
 * Lists promo codes fetched from the server. onCreate stores the recharge amount, operator ID and
 * service ID from the intent. It then sends a request with no parameters, passing this activity as
 * the StatusCallback, and adds an inflated empty layout as the list's empty view. onStatus turns
 * each element of the returned JSON array into a map of strings, normalizing the two amount
 * fields, and hands the list to PromocodeAdapter.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.PromocodeAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPromocode extends AppCompatActivity implements StatusCallback {

    public ListView promocodeList;
    /**
     * rechargeAmount and operatorId are set only when both the recharge_amount and operator_id
     * extras are present, otherwise both stay null. serviceId defaults to the empty string.
     */
    public String rechargeAmount, operatorId;
    public String serviceId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.select_promocode);

        promocodeList = findViewById(R.id.lvPromocode);

        Intent intent = getIntent();
        if (intent.hasExtra("recharge_amount") && intent.hasExtra("operator_id")) {
            rechargeAmount = intent.getStringExtra("recharge_amount");
            operatorId = intent.getStringExtra("operator_id");
        }
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        new ApiRequestTask(SelectPromocode.this, SelectPromocode.this, ApiUrls.PROMOCODE_LIST_URL, new HashMap<>(), SelectPromocode.this, Boolean.TRUE).b();

        // The empty layout is added to the activity's content with the list's layout parameters,
        // so it takes the list's place whenever the list has no items.
        View view = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(view, promocodeList.getLayoutParams());
        promocodeList.setEmptyView(view);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String result, boolean flag) {
        // The flag is not checked here, so every reply is parsed. The adapter is set even after a
        // parse error, showing the entries parsed so far or the empty layout.
        ArrayList data = new ArrayList();
        try {
            JSONArray promocodeList = new JSONArray(result);
            for (int i = 0; i < promocodeList.length(); i++) {
                JSONObject jsonObject = promocodeList.getJSONObject(i);
                String promocodeId = jsonObject.getString("promocode_id");
                String promocode = jsonObject.getString("promocode");
                String description = jsonObject.getString("description");
                String min_amount = jsonObject.getString("min_amount");
                String is_for_first_recharge = jsonObject.getString("is_for_first_recharge");
                String number_of_times = jsonObject.getString("number_of_times");
                String cashback = jsonObject.getString("cashback");
                String cashback_type = jsonObject.getString("cashback_type");
                // "operators" must be a JSON array, and it is stored in the map as its JSON text.
                JSONArray operatorIds = jsonObject.getJSONArray("operators");

                // Unparsable amounts fall back to zero
                BigDecimal cashbackBD = BigDecimal.ZERO;
                try {
                    cashbackBD = new BigDecimal(cashback);
                } catch (Exception e) {
                }

                BigDecimal min_amount_BD = BigDecimal.ZERO;
                try {
                    min_amount_BD = new BigDecimal(min_amount);
                } catch (Exception e) {
                }

                HashMap<String, String> promocodeDetails = new HashMap<>();
                promocodeDetails.put("promocode_id", promocodeId);
                promocodeDetails.put("promocode", promocode);
                promocodeDetails.put("description", description);
                // stripTrailingZeros followed by toPlainString gives a short decimal with no
                // exponent: "100.00" becomes "100" and "12.50" becomes "12.5".
                promocodeDetails.put("min_amount", min_amount_BD.stripTrailingZeros().toPlainString());
                promocodeDetails.put("is_for_first_recharge", is_for_first_recharge);
                promocodeDetails.put("number_of_times", number_of_times);
                promocodeDetails.put("cashback", cashbackBD.stripTrailingZeros().toPlainString());
                promocodeDetails.put("cashback_type", cashback_type);
                promocodeDetails.put("operators", operatorIds.toString());
                data.add(promocodeDetails);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter receives every parsed map, and this class does no filtering by operatorId or
        // rechargeAmount.
        PromocodeAdapter promocodeAdapter = new PromocodeAdapter(SelectPromocode.this, SelectPromocode.this, data);
        promocodeList.setAdapter(promocodeAdapter);
    }
}
