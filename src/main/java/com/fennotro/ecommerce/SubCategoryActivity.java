/*
 * Shows one sub-category, passed in as a SubCategory intent extra, as a row of its brands above a
 * paged grid of its products. onCreate starts two requests with this activity as the callback.
 * onStatus turns the brand JSON into clickable brand views, and onListLoaded receives each page of
 * products. The first page builds the adapter, grid layout and scroll listener, and later pages
 * are appended to the same ProductList. itemCount and requestedOffset are shared by loadProducts,
 * onSelected and onListLoaded to track how far paging has got and when it should stop.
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
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.data.Brand;
import com.fennotro.ecommerce.data.IntegerCallback;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.ecommerce.data.ProductAdapter;
import com.fennotro.ecommerce.data.ProductType;
import com.fennotro.ecommerce.data.SubCategory;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.ClickDispatcher;
import app.paging.EndlessScrollListener;
import app.ecommerce.ui.RefreshObserver;
import app.ecommerce.ui.ActivityViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryActivity extends AppCompatActivity implements StatusCallback, IntegerCallback, ListCallback {

    public LinearLayout layoutBrands;
    public ShimmerFrameLayout shimmerView;
    public EmptyRecyclerView productList;
    public RechargeHistoryAdapter adapter;
    public EndlessScrollListener endlessScroll;
    /**
     * Number of products held so far. It is the offset sent with the next page request, and zero
     * means the grid has not been built yet.
     */
    public int itemCount = 0;
    /**
     * Offset last passed to onSelected, compared with itemCount after each page to detect that
     * nothing new arrived.
     */
    public int requestedOffset = 0;
    public ProductList productData = new ProductList();
    /**
     * Replaced only when the intent carries a SubCategory extra.
     */
    public String subCategoryId = "0";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        getSupportActionBar().setTitle(R.string.sub_category);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutBrands = findViewById(R.id.llBrands);
        productList = findViewById(R.id.rvProducts);
        shimmerView = findViewById(R.id.shimmer_products_view);
        RelativeLayout emptyView = findViewById(R.id.empty_view);
        productList.setEmptyView(emptyView);

        Intent intent = getIntent();
        // Without this extra the screen keeps its default title and neither request is made.
        if (intent.hasExtra("SubCategory")) {
            SubCategory subCategory = (SubCategory) intent.getSerializableExtra(("SubCategory"));
            subCategoryId = subCategory.getSubCategoryID();

            getSupportActionBar().setTitle(subCategory.getSubCategoryName());

            HashMap<String, String> params = new HashMap<>();
            params.put("sub_category_id", AppUtils.encrypt(subCategory.getSubCategoryID()));
            new ApiRequestTask(SubCategoryActivity.this, SubCategoryActivity.this, ApiUrls.SUB_CATEGORY_BRANDS_URL, params, SubCategoryActivity.this, false).b();

            // The shimmer placeholder stays visible until onListLoaded hides it.
            shimmerView.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
            new ModeRequest(SubCategoryActivity.this, SubCategoryActivity.this, ProductType.SUBCATEGORY.toString(), subCategoryId, SubCategoryActivity.this, false, 28).l();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String response, boolean error) {
        // On error the brand row is left as it was.
        if (!error) {
            ArrayList<Brand> brands = new ArrayList<>();
            try {
                // A malformed item or missing key stops parsing, but the brands read before it are
                // still shown.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String brandId = object.getString("brand_id");
                    String brandName = object.getString("brand_name");
                    String brandImage = object.getString("brand_img");
                    brands.add(new Brand(brandId, brandName, brandImage));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clearing first means a repeated response replaces the row rather than adding to it.
            layoutBrands.removeAllViews();
            for (int i = 0; i < brands.size(); i++) {
                View brandView = LayoutInflater.from(this).inflate(R.layout.brand_view, null);
                ImageView ivBrandImage = brandView.findViewById(R.id.ivBrandImage);
                TextView tvBrandName = brandView.findViewById(R.id.tvBrandName);

                Brand brand = brands.get(i);
                tvBrandName.setText(brand.getBrandName());
                AppUtils.loadImage(this, ivBrandImage, ApiUrls.IMAGE_BASE_URL + brand.getBrandImage());
                brandView.setOnClickListener(new ClickDispatcher(2, this, brand));
                layoutBrands.addView(brandView);
            }
        }
    }

    @Override
    public final void onListLoaded(ArrayList data) {
        // The first page sets up the grid; later pages are appended
        if (itemCount == 0) {
            // itemCount stays zero after an empty first page, so the next page rebuilds the grid
            // from scratch.
            adapter = new RechargeHistoryAdapter();
            productList.setAdapter(adapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(SubCategoryActivity.this, adapter.spanCount);
            gridLayoutManager.setSpanSizeLookup(adapter.spanSizeLookup);
            productList.setHasFixedSize(true);
            productList.setLayoutManager(gridLayoutManager);

            productData = new ProductList();
            productData.addItems(data);
            adapter.setBinder(new ProductAdapter(this, this, adapter, productData));

            // Keeps the adapter's span count equal to the one the grid layout uses.
            adapter.setSpanCount(gridLayoutManager.getSpanCount());
            adapter.setItems(productData);

            endlessScroll = new ActivityViewHolder(this, productList, 5);
            adapter.setLoadMoreListener(endlessScroll);

            adapter.registerAdapterDataObserver(new RefreshObserver(this, 6));
        } else {
            // Appends to the ProductList the adapter already holds, then tells the scroll listener
            // this page is done.
            productData.addItems(data);
            endlessScroll.onLoadFinished();
            adapter.notifyDataSetChanged();
        }

        // Recomputed from the list so the next loadProducts call sends the new total as its
        // offset.
        itemCount = productData.getItemCount();

        productList.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);

        // Equality means the page added nothing. For example, onSelected(20) followed by an empty
        // page leaves itemCount at 20, and an empty first page leaves 0 == 0, so paging stops in
        // both cases.
        if (itemCount == requestedOffset) {
            endlessScroll.onAllItemsLoaded();
        }
    }

    /**
     * Requests the page starting at itemCount. The id, type and offset values are each passed
     * through AppUtils.encrypt.
     */
    public final void loadProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(subCategoryId));
        params.put("type", AppUtils.encrypt(ProductType.SUBCATEGORY.toString()));
        params.put("offset", AppUtils.encrypt(String.valueOf(itemCount)));
        new ModeRequest(SubCategoryActivity.this, SubCategoryActivity.this, ApiUrls.PRODUCTS_URL, params, SubCategoryActivity.this, false, 27).l();
    }

    @Override
    public final void onSelected(Integer offset) {
        // Recorded before loading so onListLoaded can tell whether that page brought anything.
        requestedOffset = offset;
        loadProducts();
    }
}
