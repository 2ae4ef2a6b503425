/*
 * Searches products. startSearch sends any query of three or more characters and shows progress.
 * onStatus turns the JSON reply into suggestions and hides the progress again. onSelected stores a
 * result count and loads products for selectedFilter, so selectedFilter must be set before it
 * runs. Result pages arrive in onListLoaded: the first page builds a grid, and later pages are
 * appended. The offset equals the number of products held, and paging stops when it reaches the
 * stored total. Voice results come back through onActivityResult and are placed into the search
 * box.
 */
package com.fennotro.ecommerce;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.recyclerview.widget.GridLayoutManager;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.data.SearchFilter;
import com.fennotro.ecommerce.data.ProductAdapter;
import com.fennotro.ecommerce.data.ProductType;
import com.fennotro.ecommerce.data.IntegerCallback;
import com.fennotro.ecommerce.data.ListCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.ActivityViewHolder;
import app.ecommerce.ui.RefreshObserver;
import app.ecommerce.ui.SearchListener;

import app.dispatch.CallbackDispatcher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements StatusCallback, IntegerCallback, ListCallback {

    public FloatingSearchView searchView;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public final int speechRequestCode = 3012;
    public ShimmerFrameLayout shimmerView;

    public EmptyRecyclerView resultList;
    public RechargeHistoryAdapter resultAdapter;
    public SearchFilter selectedFilter;
    public static final int INITIAL_OFFSET = 0;
    /**
     * offset equal to INITIAL_OFFSET marks the next reply as a first page; total is set by
     * onSelected.
     */
    public int offset = INITIAL_OFFSET, total = 0;
    public ActivityViewHolder paginationListener;
    public ProductList resultData = new ProductList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        resultList = findViewById(R.id.rvProducts);
        shimmerView = findViewById(R.id.shimmer_products_view);
        searchView = findViewById(R.id.floating_search_view);
        RelativeLayout emptyView = findViewById(R.id.empty_view);

        resultList.setEmptyView(emptyView);

        resultList.setVisibility(View.GONE);
        shimmerView.setVisibility(View.VISIBLE);
        // The search box is focused on open, so the user can type at once.
        searchView.setSearchFocused(true);

        searchView.setOnQueryChangeListener(new SearchListener(this));

        searchView.setOnSearchListener(new CallbackDispatcher(this, 29));

        searchView.setOnHomeActionClickListener(new MultiCallbackHandler(this, 4));

        searchView.setOnMenuItemClickListener(new SearchListener(this));
    }

    public final void loadProducts() {
        HashMap<String, String> details = new HashMap<>();
        // Dereferences selectedFilter, so a filter must already have been chosen; the filter's id
        // and type select which products are listed.
        details.put("id", AppUtils.encrypt(selectedFilter.getId()));
        details.put("type", AppUtils.encrypt(selectedFilter.getType()));
        details.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        new ModeRequest(this, this, ApiUrls.productListUrl, details, this, false, 27).l();
    }

    @Override
    public final void onListLoaded(ArrayList list) {
        // The first page sets up the adapter, grid, data holder and pagination listener; later
        // pages only append to them.
        if (offset == INITIAL_OFFSET) {
            resultAdapter = new RechargeHistoryAdapter();
            resultList.setAdapter(resultAdapter);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, resultAdapter.spanCount);
            gridLayoutManager.setSpanSizeLookup(resultAdapter.spanSizeLookup);
            resultList.setHasFixedSize(true);
            resultList.setLayoutManager(gridLayoutManager);

            resultData = new ProductList();
            resultData.addItems(list);

            resultAdapter.addDelegate(new ProductAdapter(this, this, resultAdapter, resultData));
            resultAdapter.setSpanCount(gridLayoutManager.getSpanCount());
            resultAdapter.setItems(resultData);
            paginationListener = new ActivityViewHolder(this, resultList, 4);
            resultAdapter.setLoadMoreListener(paginationListener);
            resultAdapter.registerAdapterDataObserver(new RefreshObserver(this, 5));
        } else {
            // setLoaded releases the pagination listener for the next page, and the whole list is
            // then redrawn.
            resultData.addItems(list);
            paginationListener.setLoaded();
            resultAdapter.notifyDataSetChanged();
        }
        // The offset becomes the number of products held, for example 20 after two pages of 10,
        // and is used as the next request's offset.
        offset = resultData.getCount();

        resultList.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);
        if (offset == total) {
            paginationListener.setAllLoaded();
        }
    }

    @Override
    public final void onStatus(String result, boolean status) {
        if (!status) {
            ArrayList suggestions = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String type = jsonObject.getString("type");
                    String filterType = "";
                    // Known type names map to ProductType values. Any other type leaves filterType
                    // empty, but the suggestion is still added.
                    switch (type) {
                        case "CATEGORY":
                            filterType = ProductType.CATEGORY.toString();
                            break;
                        case "SUBCATEGORY":
                            filterType = ProductType.SUBCATEGORY.toString();
                            break;
                        case "BRAND":
                            filterType = ProductType.BRAND.toString();
                            break;
                        case "PRODUCT":
                            filterType = ProductType.PRODUCT.toString();
                            break;
                    }
                    suggestions.add(new SearchFilter(id, name, filterType));
                }
            } catch (Exception e) {
                // A malformed element stops parsing, but the suggestions built before it are still
                // shown.
                e.printStackTrace();
            }
            searchView.swapSuggestions(suggestions);
            // hide the progress indicator and fade the left action back in
            searchView.hideProgress();
        }
    }

    @Override
    public final void onSelected(Integer processed) {
        total = processed;
        loadProducts();
    }

    public static void startSearch(SearchActivity context, String oldQuery) {
        // Queries shorter than three characters send nothing: "ab" is ignored, while "abc" shows
        // progress and is sent.
        if (oldQuery.length() >= 3) {
            FloatingSearchView searchView = context.searchView;
            // show the progress indicator in place of the left action
            searchView.showProgress();

            HashMap<String, String> details = new HashMap<>();
            details.put("string", AppUtils.encrypt(oldQuery));
            // The activity is passed in as the callback, and onStatus handles the reply.
            new ApiRequestTask(context, context, ApiUrls.searchUrl, details, context, false).b();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires this request code, RESULT_OK and non-null data; the first recognized phrase
        // then replaces the search text, and the box is refocused.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchView.setSearchText(result.get(0));
            searchView.setSearchFocused(true);
        }
    }
}
