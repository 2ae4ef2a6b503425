/*
 * Shows the UTI PAN screen: the user's PSA details, the list of bought coupons and links opened in
 * another app. Intent extras decide at start whether the register and coupon buttons show, and
 * onStatusUpdate can then hide them according to a registration code. Coupons load in two steps
 * through one onStatus: loadUtiInfo sets currentState to STATE_COUNT and asks for the total, and
 * that reply calls loadCoupons to fetch a page from nextOffset. The list reply either builds the
 * adapter afresh or appends to it, and marks the list complete once nextOffset reaches totalCount.
 */
package com.fennotro.home.uti_services;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.fragment.app.KindRequest;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.ActivityViewHolder;
import app.ecommerce.ui.RefreshObserver;

import app.listadapters.RechargeListAdapter;
import app.listadapters.ActionClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callbacks.StatusUpdateCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import payments.PaymentItem;

import app.submit.FormUtils;

public class UTIServices extends AppCompatActivity implements StatusCallback, StatusUpdateCallback {

    public Button registerUtiButton;
    public FloatingActionButton applyCouponFab;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerView;
    public EmptyRecyclerView couponsRecycler;
    public LinearLayout detailsLayout;
    public TextView psaIdText;
    public TextView hardCopyPendingText;
    public TextView hardCopySubmittedText;
    public LinearLayout utiDetailsLayout;
    public TextView addressText;

    /**
     * Copied from the intent extras in onCreate; both stay false unless both extras are present.
     */
    public Boolean couponEnabled = false;
    public Boolean registrationEnabled = false;

    /**
     * Set only when onStatusUpdate receives code "2".
     */
    public String psaId = "";

    /**
     * Tells onStatus which of the three reply shapes to expect; 0 matches no branch.
     */
    public Integer currentState = 0;
    public final Integer STATE_COUNT = 1;
    public final Integer STATE_LIST = 2;
    public final Integer STATE_INFO = 3;

    /**
     * Offset sent with the next list request; it equals the number of coupons held so far.
     */
    public int nextOffset = 0;
    public int totalCount = 0;

    public RechargeHistoryAdapter couponAdapter;
    public ActivityViewHolder scrollHelper;
    public ProductList couponList = new ProductList();

    /**
     * Filled from the reply handled in the STATE_INFO branch; until then the link actions use the
     * initial values.
     */
    public String loginLink = "";
    public String loginRegistrationLink = "";
    public String newPanLink = "";

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String message, boolean status) {
        if (!status) {
            if (currentState.compareTo(STATE_COUNT) == 0) {
                // The total count is fetched first; coupons are then loaded page by page from nextOffset
                String text;
                // A missing or non-numeric "count" leaves totalCount at 0, and the list is still
                // requested.
                Integer count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    text = jsonObject.getString("count");
                    try {
                        count = Integer.parseInt(text);
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                totalCount = count;

                // The first page is requested only after totalCount is set, so the completion
                // check below has a total to compare against.
                loadCoupons();
            } else if (currentState.compareTo(STATE_LIST) == 0) {
                List<PaymentItem> items = new ArrayList<>();
                try {
                    // Expects an array of objects with quantity, charges, remark, created_at and
                    // status; a missing key stops the loop, keeping the items parsed before it.
                    JSONArray jsonArray = new JSONArray(message);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String quantity = jsonObject.getString("quantity");
                        String charges = jsonObject.getString("charges");
                        String remark = jsonObject.getString("remark");
                        String date = jsonObject.getString("created_at");
                        String couponStatus = jsonObject.getString("status");

                        // The constructor takes the date before the remark, unlike the order the
                        // keys are read in.
                        PaymentItem couponItem = new PaymentItem(quantity, charges, date, remark, couponStatus);

                        items.add(couponItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On the first page the adapter, scroll helper and data observer are all created
                // anew, so a reload drops the old list instead of appending to it.
                if (nextOffset == 0) {
                    couponAdapter = new RechargeHistoryAdapter();
                    couponsRecycler.setAdapter(couponAdapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UTIServices.this);
                    couponsRecycler.setHasFixedSize(true);
                    couponsRecycler.setLayoutManager(linearLayoutManager);

                    couponList = new ProductList();
                    couponList.addItems(items);
                    RechargeListAdapter listAdapter = new RechargeListAdapter(this, this, R.layout.uti_coupon_view, 1);
                    couponAdapter.addBinder(listAdapter);
                    couponAdapter.setItems(couponList);

                    scrollHelper = new ActivityViewHolder(this, couponsRecycler, 7);
                    couponAdapter.setLoadMoreHelper(scrollHelper);
                    couponAdapter.registerAdapterDataObserver(new RefreshObserver(this, 9));
                } else {
                    // Later pages are appended to the same couponList before the helper and
                    // adapter are told of the change.
                    couponList.addItems(items);
                    scrollHelper.setLoaded();
                    couponAdapter.notifyDataSetChanged();
                }

                // Taken from the list size, not the page size: with totalCount 25 and pages of 10,
                // 10 and 5 items, nextOffset goes 10, 20, 25.
                nextOffset = couponList.getCount();

                couponsRecycler.setVisibility(View.VISIBLE);
                shimmerView.setVisibility(View.GONE);

                // Exact equality: at 25 of 25 the list is marked complete. With totalCount 0 and
                // an empty first page both are 0, so the list is marked complete at once.
                if (nextOffset == totalCount) {
                    scrollHelper.setAllLoaded();
                }
            } else if (currentState.compareTo(STATE_INFO) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    loginLink = jsonObject.getString("login_link");
                    String address = jsonObject.getString("address");
                    JSONObject videoLinks = new JSONObject(jsonObject.getString("video_link"));
                    loginRegistrationLink = videoLinks.getString("login_registration");
                    newPanLink = videoLinks.getString("new_pan");

                    addressText.setText(address);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // After the links and address are stored, the coupon load restarts from offset
                // zero.
                loadUtiInfo();
            }
        } else {
            // A reply with status true only swaps the shimmer for the list, so the screen does not
            // stay on the loading placeholder.
            shimmerView.setVisibility(View.GONE);
            couponsRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStatusUpdate(String nonUTI, String psaId, String hardCopyPending, String hardCopySubmitted) {
        // Only code "2" shows the PSA details and hides the register button; any other code hides
        // the coupon button, overriding the uti_coupon extra.
        if (nonUTI.equals("2")) {
            this.psaId = psaId;
            registerUtiButton.setVisibility(View.GONE);

            psaIdText.setText(this.psaId);
            hardCopyPendingText.setText(hardCopyPending);
            hardCopySubmittedText.setText(hardCopySubmitted);

            detailsLayout.setVisibility(View.VISIBLE);
        } else {
            applyCouponFab.setVisibility(View.GONE);
        }
    }


    /**
     * Resets offset and count so the next list reply is treated as a fresh load. The shimmer shows
     * until the first page or an error reply arrives.
     */
    public final void loadUtiInfo() {
        nextOffset = 0;
        totalCount = 0;

        shimmerView.setVisibility(View.VISIBLE);
        couponsRecycler.setVisibility(View.GONE);

        // Set before the request so its reply is read as the total count.
        currentState = STATE_COUNT;
        ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.UTI_COUPON_COUNT, new HashMap(), this, false);
        apiRequestTask.b();
    }

    public final void loadCoupons() {
        // Set before the request so its reply is read as a page of coupons.
        currentState = STATE_LIST;
        HashMap<String, String> postData = new HashMap();
        // The offset goes out as decimal text through AppUtils.encrypt, e.g. nextOffset 20 is sent
        // as encrypt("20").
        postData.put("offset", AppUtils.encrypt(nextOffset + ""));
        ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.UTI_COUPON_LIST, postData, this, false);
        apiRequestTask.b();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK return with request code 1234 reloads the coupons from the start;
        // ApplyCoupon returns RESULT_OK after a purchase reply whose status is ERROR_CODE_22.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            loadUtiInfo();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utiservices);

        getSupportActionBar().setTitle(R.string.uti_pan);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        registerUtiButton = findViewById(R.id.btnRegisterUTI);
        applyCouponFab = findViewById(R.id.fabApplyCoupon);
        emptyView = findViewById(R.id.empty_view);
        shimmerView = findViewById(R.id.shimmerCouponView);
        couponsRecycler = findViewById(R.id.rvCoupons);
        detailsLayout = findViewById(R.id.detailsLayout);
        psaIdText = findViewById(R.id.tvPSAID);
        hardCopyPendingText = findViewById(R.id.tvHardCopyPending);
        hardCopySubmittedText = findViewById(R.id.tvHardCopySubmitted);
        addressText = findViewById(R.id.tvAddress);
        utiDetailsLayout = findViewById(R.id.utiDetailsLayout);

        detailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // The extras are applied only when both are present; with one or none, both views keep
        // their layout visibility.
        if (intent.hasExtra("uti_registration") && intent.hasExtra("uti_coupon")) {
            registrationEnabled = intent.getBooleanExtra("uti_registration", false);
            couponEnabled = intent.getBooleanExtra("uti_coupon", false);

            if (registrationEnabled) {
                registerUtiButton.setVisibility(View.VISIBLE);
            } else {
                registerUtiButton.setVisibility(View.GONE);
            }

            if (couponEnabled) {
                applyCouponFab.setVisibility(View.VISIBLE);
            } else {
                applyCouponFab.setVisibility(View.GONE);
            }
        }
        applyCouponFab.setOnClickListener(new ActionClickListener(this, 4));

        new KindRequest(this, this, new HashMap(), this, true, 12).f();

        FormUtils.styleButtons(registerUtiButton, applyCouponFab);

        couponsRecycler.setEmptyView(emptyView);

        utiDetailsLayout.setVisibility(View.GONE);

        // Starts the count-then-list load once every view it touches has been looked up above.
        loadUtiInfo();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onRegisterUTIClick(View v) {
        startActivity(new Intent(this, UTIRegistration.class));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Opens loginLink in whatever app handles ACTION_VIEW for it; if none does, the exception
        // is printed and nothing else happens.
        if (item.getItemId() == R.id.miUTILogin) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(loginLink)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void onLoginRegisterClick(View v) {
        // Works like the login item, with the registration video link from the info reply.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(loginRegistrationLink)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNewPANClick(View v) {
        // Works like the login item, with the new-PAN video link from the info reply.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(newPanLink)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
