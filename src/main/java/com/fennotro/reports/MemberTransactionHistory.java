/*
 * Shows the session user's members as a searchable list whose only job is picking one member for
 * another screen. Two boolean extras are read once in onCreate. They choose the action bar title
 * and are kept in fields for the row tap handling. The member list is fetched from MEMBER_LIST_URL
 * with no parameters while a shimmer stands in for it. onStatus turns the reply into
 * FundTransfer.Member objects and installs a MultiViewAdapter, which the search box filters.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.FundTransfer.Member;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listadapters.ActionClickListener;
import app.ui.adapter.MultiViewAdapter;

/**
 * Member picker for the member reports. A tap on a member (ClickDispatcher 20) opens
 * MemberProfitReport when the "profit_report" extra is true, WalletTopup when "wallet_topup" is
 * true, and otherwise MemberTransactionHistoryDetails; each gets the member as "Details".
 */
public class MemberTransactionHistory extends AppCompatActivity implements StatusCallback {

    // A ListView: the rows come from MultiViewAdapter (view type 2), an ArrayAdapter.
    public ListView recyclerView;
    public SearchView searchItem;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    // The rows only pick a member, so their call icon is hidden.
    public boolean hideCall = true;
    /**
     * Set from the "profit_report" extra in onCreate. It is checked before walletTopup, so when
     * both extras are true the profit report title wins.
     */
    public boolean profitReport = false;
    public boolean walletTopup = false;
    public boolean detailsDisabled = false;

    // The adapter over the full list; searches always filter this one.
    public MultiViewAdapter memberAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);

        Intent intent = getIntent();
        // Missing extras default to false, which gives the plain transaction history title.
        profitReport = intent.getBooleanExtra("profit_report", false);
        walletTopup = intent.getBooleanExtra("wallet_topup", false);

        if (profitReport) {
            getSupportActionBar().setTitle(R.string.member_profit_report);
        } else if (walletTopup) {
            getSupportActionBar().setTitle(R.string.member_wallet_topup);
        } else {
            getSupportActionBar().setTitle(R.string.member_transaction_history);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView = findViewById(R.id.lvMemberList);
        searchItem = findViewById(R.id.txtSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // A tap anywhere on the search box opens it for typing (ActionClickListener 9).
        searchItem.setOnClickListener(new ActionClickListener(this, 9));
        searchItem.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the list arrives is dropped and not replayed onto the new
                // adapter.
                if (memberAdapter != null) {
                    memberAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Same endpoint and empty parameters as MemberReport; only the row type and the tap
        // handling differ.
        new ApiRequestTask(this, this, ApiUrls.MEMBER_LIST_URL, new HashMap<>(), this, false).b();
    }

    /**
     * The reply is the member array of MEMBER_LIST_URL, read as FundTransfer reads it. A JSON
     * error keeps the members read before it.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        // The placeholder is cleared for both outcomes, so the list area never stays stuck on the
        // shimmer.
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (isError) {
            // On error nothing is parsed and any previous adapter stays in place.
            recyclerView.setEmptyView(emptyView);
            return;
        }
        ArrayList<Member> members = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.getJSONObject(i);
                // The transfer-wallet balance is used whenever its key is present, even with an
                // empty value. An empty value then reads as zero below.
                String balance = member.has("money_transfer_wallet_balance")
                        ? member.optString("money_transfer_wallet_balance")
                        : member.optString("wallet_balance");
                BigDecimal balanceValue;
                try {
                    // Unreadable balance text becomes zero, so a bad balance never removes a
                    // member from the list.
                    balanceValue = new BigDecimal(balance);
                } catch (Exception e) {
                    balanceValue = BigDecimal.ZERO;
                }
                // customer_id is the one required key: getString throws when it is missing, and
                // that ends the loop at this member. The other fields fall back to empty text, and
                // the balance is passed already scaled, so "5" becomes "5.00".
                members.add(new Member(member.getString("customer_id"), member.optString("first_name"),
                        member.optString("last_name"), balanceValue.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        member.optString("customer_display_id"), member.optString("business_name"),
                        member.optString("commission_type"), member.optString("commission"),
                        member.optString("is_percent"), member.optString("mobile")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The six-argument constructor leaves the adapter's filter unset, so getFilter builds
        // the member filter (SearchFilter2 kind 2).
        memberAdapter = new MultiViewAdapter(this, this, R.layout.member_list_view, members, 2, 0);
        // Each reply replaces the adapter, so the list shows the latest full member set with no
        // filter applied.
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setEmptyView(emptyView);
    }
}
