/*
 * Shows a fixed list of products in a grid, titled by the launching intent. The list and title
 * come only from the Title and ProductList extras; no request is made, so nothing pages or
 * reloads. A shimmer placeholder stays visible until the list is attached, and it stays up for
 * good if either extra is missing.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ecommerce.data.ProductAdapter;
import com.fennotro.rechargedrive.R;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.RefreshObserver;

import java.util.ArrayList;

public class ProductsActivity extends AppCompatActivity {

    public ShimmerFrameLayout shimmerView;
    public RecyclerView productList;
    public RechargeHistoryAdapter productAdapter;
    /**
     * Holds the products taken from the intent; the adapter and its product delegate both share
     * this same instance.
     */
    public ProductList productData;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        getSupportActionBar().setTitle(R.string.products);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productList = findViewById(R.id.rvProducts);
        shimmerView = findViewById(R.id.shimmer_products_view);

        // The placeholder shows first and the grid stays hidden until its data is attached.
        shimmerView.setVisibility(View.VISIBLE);
        productList.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Both extras are required; if either is missing, the activity keeps the placeholder and
        // shows nothing else.
        if (intent.hasExtra("Title") && intent.hasExtra("ProductList")) {
            getSupportActionBar().setTitle(intent.getStringExtra("Title"));

            ArrayList<Object> list = (ArrayList<Object>) intent.getSerializableExtra("ProductList");
            productAdapter = new RechargeHistoryAdapter();
            productList.setAdapter(productAdapter);

            // The grid takes its column count and its per-item span sizes from the adapter, so
            // item widths follow the adapter's lookup.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ProductsActivity.this, productAdapter.spanCount);
            gridLayoutManager.setSpanSizeLookup(productAdapter.spanSizeLookup);
            productList.setHasFixedSize(true);
            productList.setLayoutManager(gridLayoutManager);

            productData = new ProductList();
            productData.addItems(list);

            // The delegate gets the same adapter and data it renders, so it works on the list
            // being shown.
            productAdapter.addDelegate(new ProductAdapter(this, this, productAdapter, productData));
            // This passes the grid's actual column count back to the adapter after the delegate is
            // added.
            productAdapter.setSpanCount(gridLayoutManager.getSpanCount());
            productAdapter.setItems(productData);
            productAdapter.registerAdapterDataObserver(new RefreshObserver(this, 3));
            productList.setVisibility(View.VISIBLE);
            shimmerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
