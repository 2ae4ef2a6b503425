/*
 * Lists the add-money methods the server reports as enabled. onCreate hides the list behind a
 * shimmer placeholder and starts an ADD_MONEY_MENU request with no form fields, giving this
 * activity as context and StatusCallback. onStatus swaps the placeholder for the list, filters the
 * reply and binds it to a RecordListAdapter. menuViewType is the only hook a subclass changes.
 */
package com.fennotro.add_money;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The add-money methods enabled for the user (ADD_MONEY_MENU), one RecordListAdapter row each
 * (view type 2). A row tap opens AddMoneyPaymentOption with the method as "ServiceStatus".
 */
public class AddMoneyMenu extends AppCompatActivity implements StatusCallback {

    public ListView menuList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like back, so this screen is popped rather than the parent being
        // relaunched.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_menu);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        menuList = findViewById(R.id.lvAddMoneyMenu);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        menuList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new ApiRequestTask(this, this, ApiUrls.ADD_MONEY_MENU, new HashMap<>(), this, false).b();
    }

    /** RecordListAdapter view type of the rows: 2 here, 3 in AddMoneyMenu1. */
    public int menuViewType() {
        return 2;
    }

    /**
     * The reply is a JSON array of methods (service, status, service_id, image, type); only those
     * with status "1" are listed. A JSON error keeps the methods read before it.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        shimmerLayout.setVisibility(View.GONE);
        menuList.setVisibility(View.VISIBLE);
        if (isError) {
            // No adapter is set on error, and a ListView shows its empty view while its adapter is
            // null or empty.
            menuList.setEmptyView(emptyView);
            return;
        }
        ArrayList<ServiceStatus> methods = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // optString gives "" for a missing key and turns numbers into text, so a status of
                // 1 or "1" passes and a missing status is skipped; service is read with getString,
                // so its absence is what stops the loop.
                if (object.optString("status").equals("1")) {
                    methods.add(new ServiceStatus(object.getString("service"), true, object.optString("service_id"),
                            object.optString("image"), object.optString("type")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is built even after a partial parse; the row layout and the view type from
        // menuViewType decide how each row is drawn.
        menuList.setAdapter(new RecordListAdapter(this, this, R.layout.add_money_menu_view, methods, menuViewType()));
        menuList.setEmptyView(emptyView);
    }
}
