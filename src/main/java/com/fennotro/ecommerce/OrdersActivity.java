/*
 * Pages through the customer's orders, filtered by status chips for pending, delivered and
 * cancelled orders. The chip group reports changes to an OrdersChipListener, and checking the
 * pending chip in onCreate makes the first selection. loadOrders sends the current offset and
 * orderStatus to the orders URL, and onStatus parses each reply. The first page, at offset 0,
 * builds the adapter and scroll listener, and later pages are appended. offset then becomes the
 * number of orders held and is compared with totalCount to stop paging. When code 9876 returns
 * RESULT_OK, the cancelled chip is selected.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiTypeAdapter;
import com.fennotro.ecommerce.data.OrderItem;
import com.fennotro.ecommerce.data.OrderListener;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.OrdersChipListener;
import app.ecommerce.ui.RefreshObserver;
import app.ecommerce.ui.ActivityViewHolder;
import app.paging.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersActivity extends AppCompatActivity implements OrderListener, StatusCallback {

    public ChipGroup statusGroup;
    public Chip pendingChip, deliveredChip, cancelledChip;
    /**
     * Sent as the "status" parameter with each request. It starts at 0.
     */
    public Integer orderStatus = 0;

    /**
     * Orders held so far. It is also the next request's offset, and 0 means the list is built
     * afresh.
     */
    public int offset = 0;
    public int totalCount = 0;
    public ProductList orderList = new ProductList();
    public EmptyRecyclerView ordersView;
    public RechargeHistoryAdapter orderAdapter;
    public EndlessScrollListener scrollListener;
    public ShimmerFrameLayout shimmerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        getSupportActionBar().setTitle(R.string.orders);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusGroup = findViewById(R.id.chipGroup);
        pendingChip = findViewById(R.id.chipPending);
        deliveredChip = findViewById(R.id.chipDelivered);
        cancelledChip = findViewById(R.id.chipCancelled);
        ordersView = findViewById(R.id.rvOrders);
        shimmerView = findViewById(R.id.shimmer_orders_view);
        RelativeLayout emptyView = findViewById(R.id.empty_view);

        ordersView.setEmptyView(emptyView);

        statusGroup.setOnCheckedChangeListener(new OrdersChipListener(this));
        // The chip is checked after the listener is attached, so the group's checked-change
        // listener sees this first selection.
        pendingChip.setChecked(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void loadOrders() {
        HashMap<String, String> params = new HashMap<>();
        // offset is the number of orders held, so each request continues from where the last page
        // ended.
        params.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        params.put("status", AppUtils.encrypt(orderStatus.toString()));
        new ApiRequestTask(this, this, ApiUrls.ordersUrl, params, this, false).b();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // switch to the cancelled orders after a successful result
        if (requestCode == 9876) {
            if (resultCode == RESULT_OK) {
                // Checking the chip goes through the group's listener, the same path as a user
                // tap.
                cancelledChip.setChecked(true);
            }
        }
    }

    @Override
    public void onStatus(String response, boolean isConnectionError) {
        if (!isConnectionError) {
            // This local list shadows the orderList field, so the field is reached through
            // this.orderList below.
            ArrayList<OrderItem> orderList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String orderID = jsonObject.getString("order_id");
                    String orderNumber = jsonObject.getString("order_number");
                    String orderDate = jsonObject.getString("order_date");
                    // This shadows the orderStatus field, but only inside the loop.
                    String orderStatus = jsonObject.getString("order_status");
                    String orderAmount = jsonObject.getString("total_amount");

                    orderList.add(new OrderItem(orderID, orderNumber, orderDate, orderStatus, orderAmount));
                }
            } catch (Exception e) {
                // Parse errors are only logged. The orders read before the error still go on to
                // the list.
                e.printStackTrace();
            }

            // offset 0 means the list is built afresh. If the first page comes back empty, offset
            // stays 0 and the next reply rebuilds again.
            if (offset == 0) {
                orderAdapter = new RechargeHistoryAdapter();
                ordersView.setAdapter(orderAdapter);
                LinearLayoutManager lm = new LinearLayoutManager(OrdersActivity.this);
                ordersView.setHasFixedSize(true);
                ordersView.setLayoutManager(lm);

                this.orderList = new ProductList();
                this.orderList.addItems(orderList);
                MultiTypeAdapter adapter = new MultiTypeAdapter(this, this, R.layout.order_view,1);
                orderAdapter.setDelegate(adapter);
                orderAdapter.setDataSource(this.orderList);
                scrollListener = new ActivityViewHolder(this, ordersView, 2);
                orderAdapter.setScrollListener(scrollListener);
                orderAdapter.registerAdapterDataObserver(new RefreshObserver(this, 2));
            } else {
                // Later pages are appended, the scroll listener is released for the next load, and
                // the whole adapter is refreshed.
                this.orderList.addItems(orderList);
                scrollListener.onLoadFinished();
                orderAdapter.notifyDataSetChanged();
            }

            // Example: pages of 10 and then 4 give offsets of 10 and 14, and paging stops once
            // offset equals totalCount.
            offset = this.orderList.getItemCount();
            ordersView.setVisibility(View.VISIBLE);
            shimmerView.setVisibility(View.GONE);
            // the offset reaches the total once every order has been loaded
            if (offset == totalCount) {
                scrollListener.setFinished();
            }
        } else {
            // On a connection error offset does not change, so the next request asks for the same
            // page again.
            shimmerView.setVisibility(View.GONE);
            ordersView.setVisibility(View.VISIBLE);
        }
    }
}
