/*
 * Lists recharge transactions for the session user. onCreate chooses the normal or CMS history URL
 * from the isCMS extra. It requests one recharge when a recharge_id extra is present, or the
 * user's whole history otherwise, and shows the shimmer placeholder while it waits. onSearchClick
 * repeats the request with the number typed into numberInput. onStatus turns each JSON object of
 * the reply into a Transaction and shows the list through RecordListAdapter.
 */
package com.fennotro.reports;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.RecordListAdapter;
import com.fennotro.data.Transaction;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class TransactionHistory extends AppCompatActivity implements StatusCallback {

    public EditText numberInput;
    public Button searchButton;
    public ListView transactionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * Set in onCreate from the isCMS extra and read again by onSearchClick, so searches keep using
     * the same URL as the first load.
     */
    public Boolean cmsMode = false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        transactionList = findViewById(R.id.lvTransactionList);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent intent = getIntent();
        // With a recharge_id, the request carries both the user id and that recharge id. The title
        // stays transaction_history even in CMS mode, because only the other branch switches it to
        // cms_report.
        if (intent.hasExtra("recharge_id")) {
            String recharge_id = intent.getStringExtra("recharge_id");
            cmsMode = intent.getBooleanExtra("isCMS", false);
            HashMap<String, String> map = new HashMap<>();
            FormUtils.putIdPair(AppUtils.sessionUserId, map, "id", recharge_id, "recharge_id");
            // The list is hidden and the shimmer shown until onStatus reverses both.
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            String url = cmsMode ? ApiUrls.cmsTransactionHistoryUrl : ApiUrls.transactionHistoryUrl;
            new ApiRequestTask(this, TransactionHistory.this, url, map, this, false).b();
        } else {
            if (intent.hasExtra("isCMS")) {
                cmsMode = intent.getBooleanExtra("isCMS", false);
                if (cmsMode) {
                    getSupportActionBar().setTitle(R.string.cms_report);
                }
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("id", AppUtils.encrypt(AppUtils.sessionUserId));
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            String url = cmsMode ? ApiUrls.cmsTransactionHistoryUrl : ApiUrls.transactionHistoryUrl;
            new ApiRequestTask(this, TransactionHistory.this, url, map, this, false).b();
        }
        FormUtils.setupInputs(searchButton);
    }

    /**
     * Does not touch the shimmer, so the current list stays visible until onStatus sets a new
     * adapter.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AppUtils.encrypt(AppUtils.sessionUserId));
        FormUtils.putFieldValue(numberInput, map, "number");

        String url = cmsMode ? ApiUrls.cmsTransactionHistoryUrl : ApiUrls.transactionHistoryUrl;
        new ApiRequestTask(this, TransactionHistory.this, url, map, this, true).b();
    }

    /**
     * Any reply, even cancelled or unparsable, hides the shimmer and shows the list. A JSON error
     * keeps the rows read before it.
     */
    @Override
    public void onStatus(String result, boolean cancelled) {
        if (!cancelled) {
            transactionList.setVisibility(View.VISIBLE);
            // Rows are appended to the list this call returns, and that list is what the adapter
            // receives below.
            ArrayList<Transaction> records = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String operator_id = jsonObject.getString("operator_id");
                    String operator_name = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    // getString returns a JSON null as the text "null", so it is blanked here
                    // rather than shown.
                    if (number.equals("null"))
                        number = "";
                    String status = jsonObject.getString("status");
                    String recharge_amount = jsonObject.getString("recharge_amount");


                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }
                    // Drops trailing zeros and prints no exponent. For example, "100.00" shows as
                    // 100, "99.50" as 99.5, and an unparsable amount as 0.
                    String recharge_amt = amount.stripTrailingZeros().toPlainString();
                    String txn_id = jsonObject.getString("txn_id");

                    String recharge_date_time = jsonObject.getString("recharge_date");
                    // Starts as the current time, so an unparsable recharge_date is shown as now
                    // instead of stopping the row.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recharge_date_time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Uses a twelve-hour clock with an AM/PM marker, so a 14:30:00 time shows as
                    // 02:30:00 PM.
                    String recharge_date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                    String operator_ref = jsonObject.getString("operator_reference");
                    String circle_id = jsonObject.getString("circle_id");
                    String circle_name = jsonObject.getString("circle_name");
                    String service = jsonObject.getString("service");
                    String api_message = jsonObject.getString("api_message");
                    String icon = jsonObject.getString("icon");
                    // These five keys are optional and default to empty. Every other key above is
                    // required, and a missing one throws a JSONException that ends parsing with
                    // the rows read so far.
                    String customer_name = "";
                    if (jsonObject.has("customer_name"))
                        customer_name = jsonObject.getString("customer_name");

                    String optional1 = "";
                    if (jsonObject.has("optional1"))
                        optional1 = jsonObject.getString("optional1");
                    String optional2 = "";
                    if (jsonObject.has("optional2"))
                        optional2 = jsonObject.getString("optional2");
                    String optional3 = "";
                    if (jsonObject.has("optional3"))
                        optional3 = jsonObject.getString("optional3");
                    String optional4 = "";
                    if (jsonObject.has("optional4"))
                        optional4 = jsonObject.getString("optional4");

                    records.add(new Transaction(operator_id, operator_name, number, status, recharge_amt, txn_id, recharge_date, operator_ref, circle_id, circle_name, service, api_message, icon, customer_name, optional1, optional2, optional3, optional4));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is built even when records is empty, so setEmptyView can show emptyView
            // in that case.
            RecordListAdapter adapter = new RecordListAdapter(this, records, false);
            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
            transactionList.setEmptyView(emptyView);
        }
    }
}
