/*
 * Shows the user's wrong-recharge reports as a paged list. onCreate asks for the total count;
 * onStatus stores it and then asks for the first page through loadHistoryPage, and each list reply
 * adds rows and moves offset to the number of items held so far. The state field, set before each
 * request, tells onStatus which reply it is reading. The shimmer covers the list until the first
 * reply arrives, and once offset reaches totalCount the paginator is told that no more data
 * remains.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.ActivityViewHolder;
import app.ecommerce.ui.RefreshObserver;

import app.listadapters.RechargeListAdapter;
import app.listadapters.IncorrectRechargeItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRechargeList extends AppCompatActivity implements StatusCallback {

    public RelativeLayout emptyView;
    public ShimmerFrameLayout loadingShimmer;
    public EmptyRecyclerView historyList;
    public RechargeHistoryAdapter historyAdapter;
    public ActivityViewHolder paginator;

    /**
     * Stays 0 until onCreate sets STATE_COUNT, and it switches to STATE_LIST for every page
     * request after that.
     */
    public Integer state = 0;
    public final Integer STATE_COUNT = 1;
    public final Integer STATE_LIST = 2;

    /**
     * offset is sent with each page request and is reset from listData after every list reply;
     * totalCount comes from the count reply and is compared with offset to stop paging.
     */
    public int offset = 0;
    public int totalCount = 0;
    public ProductList listData = new ProductList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge_list);
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyView = findViewById(R.id.empty_view);
        loadingShimmer = findViewById(R.id.shimmerView);
        historyList = findViewById(R.id.rvHistory);
        historyList.setEmptyView(emptyView);

        // Both counters start at zero so that the first list reply takes the branch that builds
        // the adapter.
        this.offset = 0;
        this.totalCount = 0;
        loadingShimmer.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);

        state = STATE_COUNT;
        HashMap<String, String> data = new HashMap<>();
        // The count request sends an empty map, and its reply leads straight into loadHistoryPage.
        new ApiRequestTask(this, this, ApiUrls.WRONG_RECHARGE_COUNT_URL, data, this, false).b();
    }

    /**
     * Requests the page that starts at offset, which is 0 for the first page; it sets state
     * itself, so the reply from any caller is routed to the list branch.
     */
    public final void loadHistoryPage() {
        state = STATE_LIST;
        HashMap<String, String> data = new HashMap<>();
        data.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        new ApiRequestTask(this, this, ApiUrls.WRONG_RECHARGE_LIST_URL, data, this, false).b();
    }

    @Override
    public final void onStatus(String flag, boolean isError) {
        if (!isError) {
            if (state.compareTo(STATE_COUNT) == 0) {
                // Defaults to 0: a non-numeric count becomes 0, a missing key or bad JSON also
                // leaves 0, and in every case the first page is still requested.
                Integer total = 0;
                try {
                    JSONObject jsonObject = new JSONObject(flag);
                    String count = jsonObject.getString("count");
                    try {
                        total = Integer.parseInt(count);
                    } catch (Exception e) {
                        total = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With totalCount at 0, an empty first page leaves offset at 0, which equals the
                // total and ends paging at once.
                this.totalCount = total;
                loadHistoryPage();
            } else if (state.compareTo(STATE_LIST) == 0) {
                ArrayList<IncorrectRechargeItem> list = new ArrayList<>();
                try {
                    // Every key read below must be present in each element; a missing key ends
                    // parsing there, and the rows already read are kept.
                    JSONArray jsonArray = new JSONArray(flag);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String correctNumber = jsonObject.getString("correct_number");
                        String status = jsonObject.getString("status");
                        String refNo = jsonObject.getString("ref_no");
                        String description = jsonObject.getString("description");
                        String adminRemark = jsonObject.getString("admin_remark");
                        String createdAt = jsonObject.getString("created_at");
                        String incorrectNumber = jsonObject.getString("incorrect_number");
                        String operatorIcon = jsonObject.getString("icon");
                        String historyId = jsonObject.getString("id");
                        String operatorId = jsonObject.getString("operator_id");
                        list.add(new IncorrectRechargeItem(
                                operatorIcon,
                                correctNumber,
                                status,
                                refNo,
                                description,
                                adminRemark,
                                createdAt,
                                incorrectNumber
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This branch runs while offset is still 0, that is, before any item has been
                // counted.
                if (offset == 0) {
                    // no items yet
                    // build new view
                    historyAdapter = new RechargeHistoryAdapter();
                    historyList.setAdapter(historyAdapter);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DTHWrongRechargeList.this);
                    historyList.setHasFixedSize(true);
                    historyList.setLayoutManager(layoutManager);
                    listData = new ProductList();
                    listData.setItems(list);

                    RechargeListAdapter headerView = new RechargeListAdapter(
                            this,
                            this,
                            R.layout.incorrect_recharge_view,
                            0);
                    historyAdapter.setHeaderAdapter(headerView);
                    historyAdapter.addAdapter(listData);
                    // The paginator is created only in this branch, so the else branch and the
                    // end-of-data check below depend on this branch having run first.
                    paginator = new ActivityViewHolder(this, historyList, 6);
                    historyAdapter.setScrollListener(paginator);
                    historyAdapter.registerAdapterDataObserver(new RefreshObserver(this, 8));
                } else {
                    // add items to previous data
                    listData.setItems(list);
                    paginator.resetLoading();
                    historyAdapter.notifyDataSetChanged();
                }

                // offset becomes listData.getCount(), so the next loadHistoryPage sends that
                // number.
                offset = listData.getCount();
                // An error reply hides the shimmer and shows the list too (the else below).
                historyList.setVisibility(View.VISIBLE);
                loadingShimmer.setVisibility(View.GONE);

                // Exact equality: with totalCount 25 and 25 items held, the end is marked; if the
                // two counts never match exactly, markEndOfData is not called.
                if (offset == totalCount) {
                    paginator.markEndOfData();
                }
            }
        } else {
            // An error reply in either state only swaps the shimmer for the list, and the list has
            // no adapter if the error arrives before the first page.
            loadingShimmer.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

}
