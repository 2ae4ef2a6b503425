/*
 * Shows the user's cashback rewards as a grid together with their total. onCreate starts a single
 * request with a progress indicator. onStatus turns the cashbacks array into display strings for
 * an ArrayAdapter bound to the grid, then formats the total for the header view. An error reply
 * changes nothing on screen.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.ServerResponseListener;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rewards extends AppCompatActivity implements ServerResponseListener {

    public TextView totalRewardsView;
    public GridView rewardsGrid;
    public RelativeLayout emptyView;

    @Override
    public void onStatus(String result, boolean isError) {
        if(!isError) {
            // Holds plain strings; the adapter puts each one into the tvAmount view of a
            // reward_view cell.
            ArrayList rewards_list = new ArrayList();

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("cashbacks");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String cashbackStr = object.getString("cashback");

                    BigDecimal cashbackBigDecimal;
                    // A non-numeric cashback shows as 0 rather than being dropped.
                    try{
                        cashbackBigDecimal = new BigDecimal(cashbackStr);
                    } catch (Exception e){
                        cashbackBigDecimal = BigDecimal.ZERO;
                    }

                    // Removes trailing zeros without exponent notation: "50.00" shows as "50" and
                    // "12.50" as "12.5".
                    String cashback = cashbackBigDecimal.stripTrailingZeros().toPlainString();

                    rewards_list.add(cashback);
                }

                // The grid is bound before the total is read, so a reply lacking total still shows
                // the rewards and leaves the total text unchanged.
                ArrayAdapter arrayAdapter = new ArrayAdapter(Rewards.this, R.layout.reward_view, R.id.tvAmount, rewards_list);
                rewardsGrid.setAdapter(arrayAdapter);
                rewardsGrid.setEmptyView(emptyView);

                JSONObject jsonObject1 = jsonObject.getJSONObject("total");
                String totalCashbackStr = jsonObject1.getString("total_cashback");

                BigDecimal totalCashbackBigDecimal;
                try{
                    totalCashbackBigDecimal = new BigDecimal(totalCashbackStr);
                } catch (Exception e){
                    totalCashbackBigDecimal = BigDecimal.ZERO;
                }

                // The total always shows two decimals, rounded half up: "12.345" becomes "12.35",
                // "7" becomes "7.00", and a non-numeric total becomes "0.00".
                String totalRewards = totalCashbackBigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString();

                totalRewardsView.setText(totalRewards);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        getSupportActionBar().setTitle(R.string.rewards);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalRewardsView = findViewById(R.id.tvTotalRewards);
        rewardsGrid = findViewById(R.id.gvRewards);
        emptyView = findViewById(R.id.empty_view);

        new ApiRequestTask(Rewards.this, Rewards.this, ApiUrls.REWARDS_LIST, new HashMap<>(), Rewards.this, true).b();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
