/*
 * Lists one member's recharges as two-line rows, with an optional date range filter. onCreate
 * reads the member from the intent into memberId and the header views, wires the date pickers and
 * the Search button, then loads once without a progress dialog. loadHistory posts the encrypted
 * member id and the date range to MEMBER_TRANSACTION_HISTORY. onStatus turns each recharge into a
 * title and a subtitle string for a plain SimpleAdapter, and statusText supplies the localized
 * status word.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.FundTransfer.Member;

import java.math.BigDecimal;

import java.util.ArrayList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.reports.adapter.MemberHistoryDateListener;

/**
 * The recharge transactions of one downline member, passed as a Member in the "Details" extra,
 * optionally between two dates (dd/MM/yyyy in the fields).
 */
public class MemberTransactionHistoryDetails extends AppCompatActivity implements StatusCallback {

    public ListView transactionList;
    public EditText fromDate, toDate;
    public Button searchButton;
    public TextView memberNameView, displayIdView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * Stays empty when there is no "Details" extra; loadHistory still runs and sends it as it is.
     */
    public String memberId = "";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        transactionList = findViewById(R.id.lvTransactions);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        memberNameView = findViewById(R.id.tvMemberName);
        displayIdView = findViewById(R.id.tvDisplayID);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // Without the extra, the header keeps the layout's text and the history is still
        // requested.
        if (intent.hasExtra("Details")) {
            // The extra must deserialize to a FundTransfer.Member, or the cast fails.
            Member member = (Member) intent.getSerializableExtra("Details");
            memberId = member.getID();
            memberNameView.setText(member.getFirstName() + " " + member.getLastName());
            displayIdView.setText(member.getDisplayID());
        }

        ReportDates.bindPickers(this, fromDate, toDate, new MemberHistoryDateListener(MemberTransactionHistoryDetails.this, 0),
                new MemberHistoryDateListener(MemberTransactionHistoryDetails.this, 1));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory(true);
            }
        });

        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // The first load is quiet because the shimmer is already showing; searches pass true.
        loadHistory(false);
    }

    /** Sends the member's id and both dates (empty when not set). */
    public void loadHistory(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        // The chosen member's id is sent here, not the session user's id, so the rows belong to
        // that member.
        params.put("member_id", AppUtils.encrypt(memberId));
        ReportDates.putRange(params, fromDate, toDate);
        new ApiRequestTask(this, this, ApiUrls.MEMBER_TRANSACTION_HISTORY, params, this, showProgress).b();
    }

    /**
     * The reply is a JSON array of recharges with operator_name, number, recharge_amount, status
     * (the FiveCodes: 1 success, 3 failed, 2 pending, 4 refund, 5 request), txn_id and
     * recharge_date.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        shimmerLayout.setVisibility(View.GONE);
        transactionList.setVisibility(View.VISIBLE);
        // On error nothing is parsed and any earlier rows stay.
        if (isError) {
            transactionList.setEmptyView(emptyView);
            return;
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // Read once outside the loop and reused by every title.
        String rupee = getResources().getString(R.string.rupee);
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                BigDecimal amount;
                try {
                    // A recharge_amount that is missing or not a number shows as 0 rather than
                    // dropping the row.
                    amount = new BigDecimal(object.optString("recharge_amount"));
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                String number = object.optString("number");
                // A JSON null number comes through optString as the text "null". It is blanked so
                // the title does not show it.
                if (number.equals("null")) {
                    number = "";
                }
                HashMap<String, String> row = new HashMap<>();
                // Trailing zeros are stripped, so "100.00" shows as "100" and "49.50" as "49.5".
                // There is one space between operator and number, and two spaces before the rupee
                // string and before the status word.
                row.put("title", object.optString("operator_name") + " " + number + "  " + rupee + " "
                        + amount.stripTrailingZeros().toPlainString() + "  " + statusText(object.optString("status")));
                // recharge_date is reformatted when it matches the server pattern and is otherwise
                // shown unchanged.
                row.put("subtitle", "Tx. ID " + object.optString("txn_id") + "   " + ReportDates.toDisplayDate(object.optString("recharge_date")));
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The built-in two-line item layout puts title in text1 and subtitle in text2. This list
        // has no search filter.
        transactionList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
        transactionList.setEmptyView(emptyView);
    }

    /**
     * Compares the raw status text with each FiveCodes constant's toString form. Anything
     * unmatched, including an empty status, gives an empty word, so the title ends in two spaces.
     */
    private String statusText(String status) {
        if (status.equals(FiveCodes.ONE.toString())) {
            return getResources().getString(R.string.success);
        } else if (status.equals(FiveCodes.TWO.toString())) {
            return getResources().getString(R.string.failed);
        } else if (status.equals(FiveCodes.THREE.toString())) {
            return getResources().getString(R.string.pending);
        } else if (status.equals(FiveCodes.FOUR.toString())) {
            return getResources().getString(R.string.refund);
        } else if (status.equals(FiveCodes.FIVE.toString())) {
            return getResources().getString(R.string.request);
        }
        return "";
    }
}
