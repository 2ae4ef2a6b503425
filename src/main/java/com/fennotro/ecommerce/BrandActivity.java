/*
 * Shows a brand's products in a paged grid. onCreate reads the Brand extra, sets brandId and the
 * title, and sends a request carrying the brand type and id. The Integer that arrives in
 * onSelected is stored as totalCount and triggers loadProducts. Each loadProducts call posts the
 * encrypted id, type and current offset. The list that comes back in onListLoaded either builds
 * the grid, on the first page, or is appended to it. After each page, offset equals the number of
 * items held, and the scroll listener is marked finished once that count reaches totalCount.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;
import androidx.recyclerview.widget.GridLayoutManager;

import app.paging.EndlessScrollListener;
import app.ecommerce.ui.RefreshObserver;
import app.ecommerce.ui.ActivityViewHolder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.ecommerce.data.Brand;
import com.fennotro.ecommerce.data.IntegerCallback;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.ecommerce.data.ProductAdapter;
import com.fennotro.ecommerce.data.ProductType;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandActivity extends AppCompatActivity implements IntegerCallback, ListCallback {

    public ShimmerFrameLayout shimmerView;
    public EmptyRecyclerView productsView;
    public RechargeHistoryAdapter productAdapter;

    /**
     * offset counts the items already loaded and is sent as the start of the next page. totalCount
     * is 0 until onSelected supplies it.
     */
    public int offset = 0, totalCount = 0;
    public ProductList products = new ProductList();
    public EndlessScrollListener scrollListener;

    public String brandId = "0";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onListLoaded(ArrayList m) {
        // offset is 0 only before any items arrive, so this branch builds the adapter, grid, list
        // and scroll listener once. If the first page is empty, offset stays 0 and the next page
        // rebuilds them.
        if (offset == 0) {
            productAdapter = new RechargeHistoryAdapter();
            productsView.setAdapter(productAdapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(BrandActivity.this, productAdapter.spanCount);
            gridLayoutManager.setSpanSizeLookup(productAdapter.spanSizeLookup);
            productsView.setHasFixedSize(true);
            productsView.setLayoutManager(gridLayoutManager);

            products = new ProductList();
            products.addItems(m);

            productAdapter.setBinder(new ProductAdapter(this, BrandActivity.this, productAdapter, products));
            productAdapter.setSpanCount(gridLayoutManager.getSpanCount());
            productAdapter.setItems(products);
            scrollListener = new ActivityViewHolder(BrandActivity.this, productsView, 0);
            productAdapter.setLoadMoreListener(scrollListener);

            productAdapter.registerAdapterDataObserver(new RefreshObserver(this, 0));
        } else {
            // Later pages are appended to the same ProductList the adapter and binder were given,
            // so notifyDataSetChanged is enough to show them.
            products.addItems(m);
            scrollListener.setLoaded();
            productAdapter.notifyDataSetChanged();
        }

        offset = products.getCount();
        productsView.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);

        // The check is exact equality. With totalCount 45 and pages of 20, offsets go 20, 40, 45,
        // and only the last load finishes the listener; a brand with totalCount 0 finishes on the
        // first reply.
        if (offset == totalCount) {
            scrollListener.setFinished();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);

        getSupportActionBar().setTitle(R.string.brand);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productsView = (EmptyRecyclerView) findViewById(R.id.rvProducts);
        shimmerView = (ShimmerFrameLayout) findViewById(R.id.shimmer_products_view);
        shimmerView.setVisibility(View.VISIBLE);
        productsView.setVisibility(View.GONE);
        final RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        productsView.setEmptyView(emptyView);

        Intent intent = getIntent();
        // Without a Brand extra no request is sent, so the shimmer stays visible and brandId keeps
        // "0".
        if(intent.hasExtra("Brand")) {
            Brand brand = (Brand) intent.getSerializableExtra("Brand");
            brandId = brand.getBrandID();
            getSupportActionBar().setTitle(brand.getBrandName());

            shimmerView.setVisibility(View.VISIBLE);
            productsView.setVisibility(View.GONE);

            new ModeRequest(BrandActivity.this, BrandActivity.this, ProductType.BRAND.toString(), brandId, BrandActivity.this, Boolean.FALSE, 28).l();
        }
    }

    public void loadProducts() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", AppUtils.encrypt(brandId));
        data.put("type", AppUtils.encrypt(ProductType.BRAND.toString()));
        data.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        new ModeRequest(BrandActivity.this, BrandActivity.this, ApiUrls.PRODUCTS_BY_BRAND_URL, data, BrandActivity.this, Boolean.FALSE, 27).l();
    }

    @Override
    public void onSelected(Integer integer) {
        totalCount = integer;
        loadProducts();
    }
}
