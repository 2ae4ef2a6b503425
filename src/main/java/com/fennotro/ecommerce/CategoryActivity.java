/*
 * Shows one category, picked through the "CategoryID" and "CategoryName" extras, as a row of its
 * sub categories above a paged grid of its products. onCreate requests the sub categories, which
 * onSubCategoriesLoaded draws, and starts a second request tied to the product type and the
 * category ID. onSelected stores a total count and asks for the first product page. Each page
 * lands in onListLoaded, which builds the adapter, grid and scroll listener on the first page and
 * appends on later pages. offset counts the products held; it is sent as the next request's offset
 * and compared with totalCount to end paging.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.ModeRequest;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.ecommerce.data.SubCategory;
import com.fennotro.ecommerce.data.ResponseHandler;
import com.fennotro.ecommerce.data.SubCategoriesListener;
import com.fennotro.ecommerce.data.ProductAdapter;
import com.fennotro.ecommerce.data.ProductType;
import com.fennotro.ecommerce.data.IntegerCallback;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.RefreshObserver;
import app.ecommerce.ui.ActivityViewHolder;
import app.paging.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryActivity extends AppCompatActivity implements SubCategoriesListener, IntegerCallback, ListCallback {

    /**
     * A value of 0 means no page is held yet, and onListLoaded then builds the list from scratch.
     */
    public int offset = 0;
    /**
     * The count passed to onSelected. Once offset equals it, the scroll listener is marked
     * finished.
     */
    public int totalCount = 0;
    /**
     * This stays "0" when the extras are missing, and in that case no request is made.
     */
    public String categoryId = "0";
    public LinearLayout subCategoryContainer;
    public EmptyRecyclerView productsView;
    public RechargeHistoryAdapter productAdapter;
    public EndlessScrollListener scrollListener;
    public ProductList productList = new ProductList();
    public ShimmerFrameLayout productsShimmer, subCategoryShimmer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        getSupportActionBar().setTitle(R.string.category);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        subCategoryContainer = findViewById(R.id.llSubCategory);
        productsView = findViewById(R.id.rvProducts);
        productsShimmer = findViewById(R.id.shimmer_products_view);
        subCategoryShimmer = findViewById(R.id.shimmer_sub_category_view);
        RelativeLayout emptyView = findViewById(R.id.empty_view);

        productsView.setEmptyView(emptyView);

        final Intent intent = getIntent();
        // Both extras are required. Without them the screen keeps its layout's initial state and
        // nothing is loaded.
        if (intent.hasExtra("CategoryID") && intent.hasExtra("CategoryName")) {
            categoryId = intent.getStringExtra("CategoryID");
            String categoryName = intent.getStringExtra("CategoryName");
            getSupportActionBar().setTitle(categoryName);

            subCategoryShimmer.setVisibility(View.VISIBLE);
            subCategoryContainer.setVisibility(View.GONE);

            HashMap<String, String> params = new HashMap<>();
            // Every request parameter in this file goes through AppUtils.encrypt before it is
            // sent.
            params.put("category_id", AppUtils.encrypt(categoryId));
            new ResponseHandler(this, this, ApiUrls.subCategoriesUrl, params, this, false, 0).execute();

            productsShimmer.setVisibility(View.VISIBLE);
            productsView.setVisibility(View.GONE);
            // The products stay hidden behind the shimmer until the first page reaches
            // onListLoaded.
            new ModeRequest(this, this, ProductType.PRODUCT.toString(), categoryId, this, false, 28).l();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onSubCategoriesLoaded(ArrayList list) {
        // All rows are replaced on each call, so only the latest list is shown.
        subCategoryContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View subCategoryView = LayoutInflater.from(this).inflate(R.layout.sub_category_view_1, null);
            ImageView ivSubCategoryImage = subCategoryView.findViewById(R.id.ivSubCategoryImage);
            TextView tvSubCategoryName = subCategoryView.findViewById(R.id.tvSubCategoryName);

            SubCategory subCategory = (SubCategory) list.get(i);
            tvSubCategoryName.setText(subCategory.getSubCategoryName());
            AppUtils.loadImage(this, ivSubCategoryImage, ApiUrls.imageBaseUrl + subCategory.getSubCategoryImage());

            subCategoryView.setOnClickListener(new c_2(28, this, subCategory));
            subCategoryContainer.addView(subCategoryView);
        }
        subCategoryShimmer.setVisibility(View.GONE);
        subCategoryContainer.setVisibility(View.VISIBLE);
    }

    public void loadProducts() {
        HashMap<String, String> parameters = new HashMap<>();
        // The current offset is sent with the request, so pages follow one another: with 10
        // products held, the next call asks from offset 10.
        parameters.put("id", AppUtils.encrypt(categoryId));
        parameters.put("type", AppUtils.encrypt(ProductType.PRODUCT.toString()));
        parameters.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        new ModeRequest(this, this, ApiUrls.productsUrl, parameters, this, false, 27).l();
    }

    @Override
    public void onSelected(Integer count) {
        // The count has to be stored before the last page arrives, so that the end check in
        // onListLoaded compares against the real total.
        totalCount = count;
        loadProducts();
    }

    @Override
    public void onListLoaded(ArrayList list) {
        // This branch also runs when the first page came back empty, because offset is still 0, so
        // the next reply builds the adapter and listener again.
        if (offset == 0) {
            productAdapter = new RechargeHistoryAdapter();
            productsView.setAdapter(productAdapter);
            // The grid takes its column count and its per-position span sizes from the adapter, so
            // different items can take different widths.
            GridLayoutManager gm = new GridLayoutManager(CategoryActivity.this, productAdapter.spanCount);
            gm.setSpanSizeLookup(productAdapter.spanSizeLookup);
            productsView.setHasFixedSize(true);
            productsView.setLayoutManager(gm);

            // A fresh list replaces the field, so a rebuild keeps no products from before.
            productList = new ProductList();
            productList.addItems(list);
            productAdapter.setDelegate(new ProductAdapter(this, this, productAdapter, productList));
            productAdapter.setSpanCount(gm.getSpanCount());
            productAdapter.setDataSource(productList);
            scrollListener = new ActivityViewHolder(this, productsView, 1);
            productAdapter.setScrollListener(scrollListener);
            productAdapter.registerAdapterDataObserver(new RefreshObserver(this, 1));
        } else {
            // Later pages are appended, the scroll listener is told the load has ended so it can
            // trigger the next one, and the whole adapter is refreshed.
            productList.addItems(list);
            scrollListener.onLoadFinished();
            productAdapter.notifyDataSetChanged();
        }

        // Example: with totalCount 25 and pages of 10, 10 and 5, offset becomes 10, 20 and 25, and
        // only the last matches the total. An empty reply with a count of 0 finishes at once.
        offset = productList.getItemCount();
        productsView.setVisibility(View.VISIBLE);
        productsShimmer.setVisibility(View.GONE);
        // the offset reaches the total once every product has been loaded
        if (offset == totalCount) {
            scrollListener.setFinished();
        }
    }
}
