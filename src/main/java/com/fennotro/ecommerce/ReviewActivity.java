/*
 * Shows every review of one product as a paged list. A count request comes first; its callback
 * stores the total and loads the first page. Each page arrives in onItemsLoaded, which builds the
 * list on the first page and appends on later ones. reviewOffset always equals the number of
 * reviews held, and it serves as the offset of the next request. When it reaches the stored total,
 * pagination is marked complete.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ModeRequest;
import androidx.fragment.app.KindRequest;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiTypeAdapter;
import com.fennotro.ecommerce.data.ItemsCallback;
import com.fennotro.ecommerce.data.ReviewsLoadedListener;
import com.fennotro.rechargedrive.R;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.ActivityViewHolder;
import app.ecommerce.ui.RefreshObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewActivity extends AppCompatActivity implements ReviewsLoadedListener, ItemsCallback {

    public RecyclerView reviewList;
    public ShimmerFrameLayout shimmerView;
    public RechargeHistoryAdapter reviewAdapter;
    public ActivityViewHolder paginationListener;
    public String productId = "";
    /**
     * reviewOffset is 0 until the first page arrives, and the first-page branch depends on that;
     * reviewTotal comes from the count request.
     */
    public int reviewOffset = 0, reviewTotal = 0;
    public ProductList reviewData = new ProductList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        getSupportActionBar().setTitle(R.string.ratings_and_reviews);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reviewList = findViewById(R.id.rvReview);
        shimmerView = findViewById(R.id.shimmer_review_view);

        Intent intent = getIntent();
        if (intent.hasExtra("ProductID")) {
            productId = intent.getStringExtra("ProductID");
            shimmerView.setVisibility(View.VISIBLE);
            reviewList.setVisibility(View.GONE);

            // The count is fetched before any page, so reviewTotal is known when the first page is
            // compared against it.
            new KindRequest(this, this, productId, this, false, 11).f();
        }
    }

    @Override
    public final void onReviewCount(int total) {
        reviewTotal = total;
        loadReviews();
    }

    public final void loadReviews() {
        HashMap<String, String> reviewDetails = new HashMap<>();
        reviewDetails.put("product_id", AppUtils.encrypt(productId));
        // The offset is the count of reviews already held, so each request continues where the
        // last page ended.
        reviewDetails.put("offset", AppUtils.encrypt(String.valueOf(reviewOffset)));
        new ModeRequest(this, this, ApiUrls.reviewListUrl, reviewDetails, this, false, 29).l();
    }

    @Override
    public final void onItemsLoaded(ArrayList objectList) {
        // An offset of 0 means the first page: the adapter, layout, data holder and pagination
        // listener are all created here, and later pages reuse them.
        if (reviewOffset == 0) {
            reviewAdapter = new RechargeHistoryAdapter();
            reviewList.setAdapter(reviewAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReviewActivity.this);
            reviewList.setHasFixedSize(true);
            reviewList.setLayoutManager(linearLayoutManager);

            reviewData = new ProductList();
            reviewData.addItems(objectList);

            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, this, R.layout.review_1, 2);

            reviewAdapter.addDelegate(multiTypeAdapter);
            reviewAdapter.setItems(reviewData);
            paginationListener = new ActivityViewHolder(this, reviewList, 3);
            reviewAdapter.setLoadMoreListener(paginationListener);
            reviewAdapter.registerAdapterDataObserver(new RefreshObserver(this, 4));
        } else {
            // Later pages are appended. setLoaded releases the pagination listener for the next
            // page before the list redraws.
            reviewData.addItems(objectList);
            paginationListener.setLoaded();
            reviewAdapter.notifyDataSetChanged();
        }
        // Example: pages of 10, 10 and 5 with a total of 25 move the offset to 10, 20 and then 25,
        // and 25 matches the total.
        reviewOffset = reviewData.getCount();

        reviewList.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);
        // Only an exact match with the total stops further paging.
        if (reviewOffset == reviewTotal) {
            paginationListener.setAllLoaded();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
