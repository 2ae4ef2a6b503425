/*
 * Lists wallet ledger entries between two dates, fetched from the DMT endpoint or the general
 * wallet-summary endpoint depending on the "isDMT" extra. onCreate fills both date fields with
 * today and loads at once, and the date pickers and search button let the user change the range
 * and reload. loadWalletSummary shows the shimmer and sends the request, and onStatus parses the
 * JSON array into Wallet rows for MultiViewAdapter. The fields keep dates as dd/MM/yyyy, and they
 * are turned into yyyy-MM-dd only when a request is built.
 */
package com.fennotro.banking.dmt.pay2new;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.banking.listeners.ToDateListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.Wallet;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiViewAdapter;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class Pay2NewDMTWalletSummary extends AppCompatActivity implements StatusCallback {

    public ListView transactionList;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Chooses the endpoint in loadWalletSummary, and stays false unless the extra says otherwise.
     */
    public Boolean isDmt = false;

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back before returning the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtwallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        transactionList = findViewById(R.id.lvWalletSummary);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent i = getIntent();
        if (i.hasExtra("isDMT")) {
            isDmt = i.getBooleanExtra("isDMT", false);
        }

        // Both fields start at today, so the first load covers a single day.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        loadWalletSummary();
        FormUtils.setUpViews(fromDateInput, toDateInput, searchButton);
    }

    public final void loadWalletSummary() {
        // Every response in onStatus, error included, makes the list visible and hides the
        // shimmer again.
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> data = new HashMap<>();

        // Dates are shown as dd/MM/yyyy but sent as yyyy-MM-dd
        String fromDate = "";
        // A blank or unparseable field leaves an empty string for that date, and the request is
        // still sent.
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                // Only the order changes, as day/month/year text is rewritten as year-month-day.
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        }

        String toDate = "";
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        }

        FormUtils.putEntries(fromDate, data, "from_date", toDate, "to_date");
        String URL;
        if (isDmt) {
            URL = ApiUrls.dmtWalletSummaryUrl;
        } else {
            URL = ApiUrls.walletSummaryUrl;
        }
        // Each search sends a new request, and onStatus builds a new adapter from its rows every
        // time.
        new ApiRequestTask(Pay2NewDMTWalletSummary.this, Pay2NewDMTWalletSummary.this, URL, data, this, false).b();
    }

    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            transactionList.setVisibility(View.VISIBLE);
            // The rows parsed below are appended to the list that this call returns.
            ArrayList<Wallet> walletSummaryList = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(response);
                // A JSONException, such as a missing "created_at" or "transaction_type" key, ends
                // the loop, and the rows added before it are still shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Date date = new Date();
                    try {
                        // An unparseable timestamp shows the current time for that row.
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("created_at"));
                    } catch (ParseException exception) {
                        exception.printStackTrace();
                    }
                    String dateTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                    // Missing or non-numeric amounts become zero, because the broad catch also
                    // takes getString's JSONException, so the row is kept.
                    BigDecimal creditAmount;
                    try {
                        creditAmount = new BigDecimal(jsonObject.getString("credit_amount"));
                    } catch (Exception e) {
                        creditAmount = BigDecimal.ZERO;
                    }

                    BigDecimal debitAmount;
                    try {
                        debitAmount = new BigDecimal(jsonObject.getString("debit_amount"));
                    } catch (Exception e) {
                        debitAmount = BigDecimal.ZERO;
                    }

                    // Accepts either "balance" or "wallet_balance", and if neither exists the
                    // JSONException ends the loop.
                    String balanceStr = jsonObject.has("balance") ? jsonObject.getString("balance") : jsonObject.getString("wallet_balance");
                    BigDecimal balance;
                    try {
                        balance = new BigDecimal(balanceStr);
                    } catch (Exception e) {
                        balance = BigDecimal.ZERO;
                    }

                    // The remark is optional and defaults to an empty string, while
                    // "transaction_type" is required.
                    String remark = jsonObject.has("remark") ? jsonObject.getString("remark") : "";
                    String transactionType = jsonObject.getString("transaction_type");
                    // All three amounts are rounded half-up to two places, so "12.345" becomes
                    // 12.35 and "7" becomes 7.00.
                    walletSummaryList.add(new Wallet(dateTime, creditAmount.setScale(2, RoundingMode.HALF_UP), debitAmount.setScale(2, RoundingMode.HALF_UP), balance.setScale(2, RoundingMode.HALF_UP), remark, transactionType));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MultiViewAdapter adapter = new MultiViewAdapter(Pay2NewDMTWalletSummary.this, R.layout.list_item_wallet, walletSummaryList, 2);
            transactionList.setAdapter(adapter);
            // emptyView appears whenever the adapter holds no rows, including when the response
            // had none or its array failed to parse.
            transactionList.setEmptyView(emptyView);
        } else {
            // On error, any adapter set by an earlier load stays attached, so its old rows remain
            // visible.
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setVisibility(View.VISIBLE);
            transactionList.setEmptyView(emptyView);
        }
    }

    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the field's date, or on today when the field is empty.
        if (!FormUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // FormUtils.fallbackDate supplies the date when the text cannot be parsed.
                date = FormUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The from picker passes 0 to ToDateListener along with this activity, and the to picker
        // passes 1.
        DatePickerDialog datePickerDialog = new DatePickerDialog(Pay2NewDMTWalletSummary.this, new ToDateListener(this, 0), year, month, day);
        FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!FormUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(Pay2NewDMTWalletSummary.this, new ToDateListener(this, 1), year, month, day);
        FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Reloads using whatever both date fields hold now.
     */
    public void onSearchClick(View view) {
        loadWalletSummary();
    }
}
