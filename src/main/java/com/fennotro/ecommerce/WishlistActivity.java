/*
 * Shows the user's wishlist as a grid of product cards fetched in one unpaged request. onCreate
 * shows the shimmer placeholder and sends the request with this activity as the callback.
 * onListLoaded builds the adapter, grid layout and ProductList from the result and swaps the
 * placeholder for the list.
 */
package com.fennotro.ecommerce;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.ecommerce.data.ProductAdapter;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.RefreshObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class WishlistActivity extends AppCompatActivity implements ListCallback {

    public ShimmerFrameLayout shimmerView;
    public EmptyRecyclerView productList;
    public RechargeHistoryAdapter adapter;
    public ProductList productData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        getSupportActionBar().setTitle(R.string.my_wishlist);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productList = findViewById(R.id.rvProducts);
        shimmerView = findViewById(R.id.shimmer_products_view);
        RelativeLayout emptyView = findViewById(R.id.empty_view);
        productList.setEmptyView(emptyView);

        shimmerView.setVisibility(View.VISIBLE);
        productList.setVisibility(View.GONE);

        // No parameters are added, so the request goes out with an empty map.
        HashMap<String, String> params = new HashMap<>();
        new ModeRequest(WishlistActivity.this, WishlistActivity.this, ApiUrls.WISHLIST_URL, params, WishlistActivity.this, false, 27).l();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onListLoaded(ArrayList data) {
        // Each call rebuilds the adapter and list from scratch, so a second result replaces the
        // first instead of being appended.
        adapter = new RechargeHistoryAdapter();
        productList.setAdapter(adapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(WishlistActivity.this, adapter.spanCount);
        gridLayoutManager.setSpanSizeLookup(adapter.spanSizeLookup);
        productList.setHasFixedSize(true);
        productList.setLayoutManager(gridLayoutManager);

        productData = new ProductList();
        productData.addItems(data);
        adapter.setBinder(new ProductAdapter(this, this, adapter, productData));

        // Keeps the adapter's span count equal to the one the grid layout uses.
        adapter.setSpanCount(gridLayoutManager.getSpanCount());
        adapter.setItems(productData);

        adapter.registerAdapterDataObserver(new RefreshObserver(this, 7));

        // The placeholder is swapped out only once data arrives; without a response the shimmer
        // stays visible.
        productList.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);
    }
}
