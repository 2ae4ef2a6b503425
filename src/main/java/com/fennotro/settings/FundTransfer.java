/*
 * Lists members with their wallet balances, lets the user search them, and lets the user pick one
 * for a fund transfer. onCreate reads the credit, debit and wallet flags from the launching intent
 * and calls loadMembers. loadMembers picks the endpoint and shows the shimmer placeholder in place
 * of the list. onStatus turns the JSON reply into Member objects, sets the adapter and the search
 * and click handlers, and shows the list again. After a transfer, onActivityResult reads the reply
 * code returned under request code 555 and reloads the list on success, so the balances shown are
 * refreshed.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.listadapters.ActionClickListener;
import app.reports.adapter.SearchQueryListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransfer extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView memberList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;
    /**
     * All three flags stay false unless the launching intent carries every one of is_credit,
     * is_debit and is_dmt_wallet. isDmtWallet chooses the endpoint in loadMembers.
     */
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;
    /**
     * Called from onCreate and again after a successful transfer. It hides the list and shows the
     * shimmer until onStatus shows the list again. The params map is sent empty.
     */
    public final void loadMembers() {
        HashMap<String, String> params = new HashMap<>();
        String API_URL;
        if (isDmtWallet)
            API_URL = ApiUrls.MEMBER_LIST_DMT_URL;
        else
            API_URL = ApiUrls.MEMBER_LIST_URL;

        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        ApiRequestTask task = new ApiRequestTask(FundTransfer.this, this, API_URL, params, this, false);
        task.b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);

        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        memberList = findViewById(R.id.lvMemberList);
        searchView = findViewById(R.id.txtSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        if (intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet")) {
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the screen has a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchView.setOnClickListener(new ActionClickListener(this, 14));

        loadMembers();
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        // On success the list is shown and the shimmer is hidden. The list that gets filled is the
        // one returned by the call that hides the shimmer.
        if (!isError) {
            memberList.setVisibility(View.VISIBLE);
            ArrayList<FundTransfer.Member> memberArrayList = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray members = new JSONArray(response);
                // Each member needs customer_id, first_name, last_name, customer_display_id and a
                // balance key. JSONObject.getString throws JSONException when one of them is
                // missing, which ends the whole loop, so no adapter or click handler is set for
                // that reply.
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = members.getJSONObject(i);
                    String id = member.getString("customer_id");
                    String firstName = member.getString("first_name");
                    String lastName = member.getString("last_name");
                    String memberBalance = "";
                    // The money-transfer wallet balance is used in place of wallet_balance
                    // whenever its key is present.
                    if (member.has("money_transfer_wallet_balance")) {
                        memberBalance = member.getString("money_transfer_wallet_balance");
                    } else {
                        memberBalance = member.getString("wallet_balance");
                    }
                    String displayID = member.getString("customer_display_id");
                    // Optional fields default to an empty string when their key is absent.
                    String businessName = "";
                    if (member.has("business_name")) {
                        businessName = member.getString("business_name");
                    }
                    String mobileNumber = "";
                    if (member.has("mobile")) {
                        mobileNumber = member.getString("mobile");
                    }

                    // A balance that cannot be parsed becomes zero and does not drop the member;
                    // for example "abc" is shown as "0.00".
                    BigDecimal balance;
                    try {
                        balance = new BigDecimal(memberBalance);
                    } catch (Exception e) {
                        balance = BigDecimal.ZERO;
                    }

                    String commission_type = "", commission = "", is_percent = "";
                    if(member.has("commission_type")) {
                        commission_type = member.getString("commission_type");
                    }
                    if(member.has("commission")) {
                        commission = member.getString("commission");
                    }
                    if(member.has("is_percent")) {
                        is_percent = member.getString("is_percent");
                    }

                    // Balances are set to two decimals with half-up rounding: "1500" becomes
                    // "1500.00" and "10.005" becomes "10.01".
                    memberArrayList.add(new FundTransfer.Member(id, firstName, lastName, balance.setScale(2, RoundingMode.HALF_UP).toPlainString(), displayID, businessName, commission_type, commission, is_percent, mobileNumber));
                }

                // The adapter is rebuilt for every reply, so a reload replaces the earlier list
                // and its search binding instead of adding to them.
                MemberAdapter adapter = new MemberAdapter(this, this, memberArrayList);
                memberList.setAdapter(adapter);

                searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 2));

                memberList.setOnItemClickListener(new FundTransferItemClickListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set after the adapter is set, or after a parse failure, so an empty result or a
            // missing adapter shows the empty view.
            memberList.setEmptyView(emptyView);
        } else {
            // On an error the shimmer is removed and the list is shown without changing its
            // adapter, so any members loaded earlier stay on screen.
            shimmerLayout.setVisibility(View.GONE);
            memberList.setVisibility(View.VISIBLE);
            memberList.setEmptyView(emptyView);
        }
    }

    /**
     * Handles the outcome of a transfer screen. FundTransferRequest.onStatus returns the server
     * reply under "Response" with RESULT_OK. Only ERROR_CODE_38 reloads the members. Codes 39 and
     * 40 only show a toast, and any other reply is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 555) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String responseCode = data.getStringExtra("Response");

                    if(responseCode.equals(ErrorCodes.ERROR_CODE_38.toString())) {
                        AppUtils.showToast(this, getResources().getString(R.string.fund_transfer_successful));
                        loadMembers();
                    } else if(responseCode.equals(ErrorCodes.ERROR_CODE_39.toString())) {
                        AppUtils.showToast(this, getResources().getString(R.string.insufficient_balance));
                    } else if(responseCode.equals(ErrorCodes.ERROR_CODE_40.toString())) {
                        AppUtils.showToast(this, getResources().getString(R.string.failed_to_transfer_fund));
                    }
                }
            }
        }
    }

    /**
     * Serializable, so a member can be passed as a Serializable extra. Every value is kept as a
     * string. Balance is already formatted to two decimals, and the optional fields hold "" when
     * the server left them out.
     */
    public static class Member implements Serializable {
        private String ID;
        private String FirstName;
        private String LastName;
        private String Balance;
        private String DisplayID;
        private String BusinessName;
        /**
         * Package-private, unlike the other fields, but reached through getters and setters like
         * the rest.
         */
        String commission_type, commission, is_percent;
        private String MobileNumber;

        /**
         * Argument order matters: id, first and last name, balance, display id, business name, the
         * three commission strings, then the mobile number. All of them are strings, so the
         * compiler would not catch two swapped arguments.
         */
        public Member(String ID, String firstName, String lastName, String balance, String displayID, String businessName, String commission_type, String commission, String is_percent, String mobileNumber) {
            this.ID = ID;
            this.FirstName = firstName;
            this.LastName = lastName;
            this.Balance = balance;
            this.DisplayID = displayID;
            this.BusinessName = businessName;
            this.commission_type = commission_type;
            this.commission = commission;
            this.is_percent = is_percent;
            this.MobileNumber = mobileNumber;
        }

        public String getBalance() {
            return Balance;
        }

        public String getBusinessName() {
            return BusinessName;
        }

        public String getCommission() {
            return commission;
        }

        public String getCommission_type() {
            return commission_type;
        }

        public String getDisplayID() {
            return DisplayID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getID() {
            return ID;
        }

        public String getIs_percent() {
            return is_percent;
        }

        public String getLastName() {
            return LastName;
        }

        public String getMobileNumber() {
            return MobileNumber;
        }

        public void setBalance(String balance) {
            Balance = balance;
        }

        public void setBusinessName(String businessName) {
            BusinessName = businessName;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setCommission_type(String commission_type) {
            this.commission_type = commission_type;
        }

        public void setDisplayID(String displayID) {
            DisplayID = displayID;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setIs_percent(String is_percent) {
            this.is_percent = is_percent;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public void setMobileNumber(String mobileNumber) {
            MobileNumber = mobileNumber;
        }
    }
}
