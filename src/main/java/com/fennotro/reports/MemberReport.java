/*
 * Loads the session user's member list once and shows it with live search and tap-to-call.
 * onCreate sends a request with no parameters to MEMBER_LIST_URL while a shimmer stands in for the
 * list. onStatus builds one string map per member, with the balance at two decimals, and installs
 * a MemberListAdapter. The search box filters that adapter as the text changes. Permission results
 * are passed on to whichever MemberListAdapter is on the list.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listadapters.ActionClickListener;
import app.reports.adapter.MemberListAdapter;

/**
 * The downline members of the session user (MEMBER_LIST_URL), searchable by name, mobile number
 * or business name. Tapping a row calls the member (CALL_PHONE, request code 6479, answered by
 * the list adapter).
 */
public class MemberReport extends AppCompatActivity implements StatusCallback {

    // A ListView: the member rows come from MemberListAdapter, an ArrayAdapter.
    public ListView recyclerView;
    public SearchView searchItem;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    // The adapter over the full list; searches always filter this one.
    public MemberListAdapter memberAdapter;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);

        getSupportActionBar().setTitle(R.string.member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView = findViewById(R.id.lvMemberList);
        searchItem = findViewById(R.id.txtSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // A tap anywhere on the search box opens it for typing (ActionClickListener 8).
        searchItem.setOnClickListener(new ActionClickListener(this, 8));
        // Submitting adds nothing; returning false leaves the SearchView's default handling in
        // place.
        searchItem.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the reply arrives is ignored, and it is not applied later when
                // the adapter is created.
                if (memberAdapter != null) {
                    memberAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        recyclerView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // An empty parameter map, so the request sends no field that would narrow the member list.
        new ApiRequestTask(this, this, ApiUrls.MEMBER_LIST_URL, new HashMap<>(), this, false).b();
    }

    /**
     * The reply is the member array of MEMBER_LIST_URL; each member becomes a row map with the keys
     * MemberListAdapter reads. A JSON error keeps the rows read before it.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (isError) {
            recyclerView.setEmptyView(emptyView);
            return;
        }
        ArrayList<HashMap<String, String>> members = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.getJSONObject(i);
                // money_transfer_wallet_balance wins whenever the key exists, even if its value is
                // empty or null. Only when that key is absent does the code fall back to
                // wallet_balance.
                String balance = member.has("money_transfer_wallet_balance")
                        ? member.optString("money_transfer_wallet_balance")
                        : member.optString("wallet_balance");
                BigDecimal balanceValue;
                try {
                    // Any text BigDecimal cannot read, such as empty text or "null", becomes zero,
                    // so the member is still listed.
                    balanceValue = new BigDecimal(balance);
                } catch (Exception e) {
                    balanceValue = BigDecimal.ZERO;
                }

                HashMap<String, String> row = new HashMap<>();
                // A member with no names gets a name of a single space, and a JSON null name shows
                // as "null".
                row.put("member_name", member.optString("first_name") + " " + member.optString("last_name"));
                row.put("mobile_number", member.optString("mobile"));
                // Rounded HALF_UP to two places. A balance of "12.345" shows as the rupee string,
                // a space and "12.35", and "7" shows as "7.00".
                row.put("balance", getResources().getString(R.string.rupee) + " " + balanceValue.setScale(2, RoundingMode.HALF_UP).toPlainString());
                row.put("business_name", member.optString("business_name"));
                row.put("customer_display_id", member.optString("customer_display_id"));
                row.put("package_name", member.optString("package_name"));
                members.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is built on every reply, which also drops any filter text typed earlier.
        memberAdapter = new MemberListAdapter(this, this, members);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.setEmptyView(emptyView);
    }

    /** The call permission asked for by a row tap is answered by the list adapter. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The type check skips forwarding when no reply has installed an adapter yet, or when the
        // list holds some other adapter.
        ListAdapter adapter = recyclerView.getAdapter();
        if (adapter instanceof MemberListAdapter) {
            ((MemberListAdapter) adapter).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
