/*
 * Shows a wallet ledger screen: onCreate binds the views, hides the wallet card and the wallet and
 * type selectors, asks for the summary list through loadSummary, then starts a separate balance
 * request. Replies from ApiRequestTask arrive in onStatus, which reads the shared requestType
 * field to decide whether the text is a JSON array of ledger rows or a JSON object of balance
 * figures, so requestType has to be set just before each request starts. onSearchClick repeats the
 * list request with date range, wallet type and transaction type filters, and the two date
 * handlers open pickers seeded from the current field text. onPairResult writes the two wallet
 * balances into the balance label and the radio captions.
 */
package com.fennotro.reports;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.data.Wallet;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.NumberedCodes;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiViewAdapter;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.reports.adapter.WalletSummaryDateListener;
import app.reports.adapter.WalletSummaryRadioListener;


import app.format.FormHelpers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.work.ApiResponseHandler;

public class WalletSummary extends AppCompatActivity implements StatusCallback, StringPairCallback {

    public LinearLayout totalBalanceLayout, selectWalletLayout, selectTypeLayout;
    public ListView summaryList;
    public TextView walletBalanceText, balanceView, saleView, commissionView;
    public EditText fromDateField, toDateField;
    public RadioGroup walletTypeGroup;
    public RadioButton rechargeRadio, utilitiesRadio;
    public CardView walletCard;
    public Spinner txnTypeSpinner;
    public ShimmerFrameLayout shimmerLayout;
    public Button searchButton;
    public RelativeLayout emptyView;

    /**
     * Holds listRequestType or balanceRequestType for the request most recently started; onStatus
     * reads it when a reply arrives, so each request must set it before the task is started.
     */
    public Integer requestType = 0;    // Api request type
    public final Integer listRequestType = 1;
    public final Integer balanceRequestType = 2;

    // Load Summary
    public void loadSummary() {
        // Only wallet_type is sent here, with no date range or transaction type, unlike the
        // filtered request built in onSearchClick.
        HashMap<String, String> parameters = new HashMap<>();
        // Recharge checked gives "1", utilities checked gives "2", and neither gives an empty
        // string; the chosen value goes through AppUtils.encrypt before it is put in the request.
        parameters.put("wallet_type", AppUtils.encrypt(rechargeRadio.isChecked() ? "1" : (utilitiesRadio.isChecked() ? "2" : "")));

        // The list stays hidden behind the shimmer until onStatus receives the reply.
        summaryList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Set before the task starts because onStatus picks the list branch from this field when
        // the reply comes back.
        requestType = listRequestType;
        // The activity is passed as the callback, and onStatus is its StatusCallback method; the
        // last argument is FALSE here and TRUE in onSearchClick.
        new ApiRequestTask(this, this, ApiUrls.WALLET_SUMMARY, parameters, this, Boolean.FALSE).b();
    }
    // End of Load Summary

    // Set Recharge and Utilities Wallet Balance in Radio Button
    @Override
    public void onPairResult(String rechargeWalletBalance, String utilitiesWalletBalance) {
        // The recharge balance also fills the top balance label, while the utilities balance
        // appears only in its radio caption.
        walletBalanceText.setText(rechargeWalletBalance);

        // Each caption puts the wallet name on the first line and the rupee string, a space and
        // the amount on the second, so a balance of 150.00 reads as the wallet name, a line break,
        // then the rupee string and 150.00.
        rechargeRadio.setText(getResources().getString(R.string.recharge_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + rechargeWalletBalance);
        utilitiesRadio.setText(getResources().getString(R.string.utilities_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + utilitiesWalletBalance);
    }
    // End of Set Recharge and Utilities Wallet Balance in Radio Button

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_summary);

        // Set Page Title
        getSupportActionBar().setTitle(R.string.wallet_summary);

        // Show Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // End of Set Page Title

        walletBalanceText = findViewById(R.id.tvWalletBalance);
        fromDateField = findViewById(R.id.txtFromDate);
        toDateField = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        summaryList = findViewById(R.id.lvWalletSummary);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);
        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        rechargeRadio = findViewById(R.id.rbRecharge);
        utilitiesRadio = findViewById(R.id.rbUtitlites);
        totalBalanceLayout = findViewById(R.id.totalBalanceLayout);
        walletTypeGroup = findViewById(R.id.radioGroup);
        selectTypeLayout = findViewById(R.id.selectTypeLayout);
        txnTypeSpinner = findViewById(R.id.spTxnType);
        walletCard = findViewById(R.id.cvWallet);
        // tvWalletBalance1 is a second balance label filled from the balance reply in onStatus,
        // whereas tvWalletBalance above is filled by onPairResult.
        balanceView = findViewById(R.id.tvWalletBalance1);
        saleView = findViewById(R.id.tvTodaysSale);
        commissionView = findViewById(R.id.tvCommission);

        // Starting state: only the total balance row is visible; the wallet selector, wallet card
        // and type selector begin hidden.
        selectWalletLayout.setVisibility(View.GONE);
        totalBalanceLayout.setVisibility(View.VISIBLE);
        walletCard.setVisibility(View.GONE);
        selectTypeLayout.setVisibility(View.GONE);

        // Listen for Wallet Type Selection
        walletTypeGroup.setOnCheckedChangeListener(new WalletSummaryRadioListener(this));

        // Bind Date Fields and Search Button
        FormUtils.bindDateFields(fromDateField, toDateField, searchButton);

        // Load Summary
        loadSummary();

        //  Send Wallet Balance Request
        ApiResponseHandler responseHandler = new ApiResponseHandler(this, this, this, false, 5);
        // Started after loadSummary has already sent the list request; the handler is given this
        // activity, which also implements StringPairCallback, the interface whose onPairResult
        // shows the two wallet balances.
        responseHandler.sendRequest();
    }

    // Handle Request Response
    @Override
    public void onStatus(String response, boolean isError) {
        // Load Summary / Ledger View
        if (!isError) {
            // An error reply only hides the shimmer and shows the list. compareTo compares the
            // values of the boxed Integers rather than their references.
            if (requestType.compareTo(listRequestType) == 0) {
                summaryList.setVisibility(View.VISIBLE);
                // The list to fill is returned by FormHelpers.setShimmerVisibility, called with
                // GONE so the shimmer is hidden as the rows are built.
                ArrayList<Wallet> walletList = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);
                try {
                    // A JSONException anywhere, such as a row without remark or transaction_type,
                    // ends the loop; rows already added are still handed to the adapter below.
                    JSONArray walletArray = new JSONArray(response);
                    for (int i = 0; i < walletArray.length(); i++) {
                        JSONObject walletObject = walletArray.getJSONObject(i);

                        String createdDate = walletObject.getString("created_at");
                        // Starts as the current time, so a created_at that cannot be parsed shows
                        // the current time rather than losing the row.
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Reformats to day/month/year with a 12-hour clock and an AM/PM marker, so
                        // a time part of 14:05:09 becomes 02:05:09 PM.
                        String modifiedDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                        BigDecimal creditAmount;
                        BigDecimal debitAmount;
                        BigDecimal walletBalance;
                        // Each amount falls back to zero on any exception, which covers both a
                        // missing key and text that is not a number, so a bad amount does not drop
                        // the row.
                        try {
                            creditAmount = new BigDecimal(walletObject.getString("credit_amount"));
                        } catch (Exception e) {
                            creditAmount = BigDecimal.ZERO;
                        }
                        try {
                            debitAmount = new BigDecimal(walletObject.getString("debit_amount"));
                        } catch (Exception e) {
                            debitAmount = BigDecimal.ZERO;
                        }
                        try {
                            walletBalance = new BigDecimal(walletObject.getString("wallet_balance"));
                        } catch (Exception e) {
                            walletBalance = BigDecimal.ZERO;
                        }
                        String remark = walletObject.getString("remark");
                        String txnType = walletObject.getString("transaction_type");
                        // Stays null unless the key is present and its text is not "null";
                        // Android's getString returns a JSON null as that text, and
                        // WalletSummaryDetails shows its number row only when this value is
                        // non-null.
                        String rechargeNumber = null;
                        if (walletObject.has("number")) {
                            if (!walletObject.getString("number").equals("null")) {
                                rechargeNumber = walletObject.getString("number");
                            }
                        }
                        // All three amounts are rounded half-up to two places before they are
                        // stored, e.g. 12.345 becomes 12.35 and 5 becomes 5.00.
                        walletList.add(new Wallet(modifiedDate, creditAmount.setScale(2, RoundingMode.HALF_UP), debitAmount.setScale(2, RoundingMode.HALF_UP), walletBalance.setScale(2, RoundingMode.HALF_UP), remark, txnType, rechargeNumber));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // setEmptyView below makes emptyView take the list's place whenever the adapter
                // has no rows, as with an empty array or a failure on the first row.
                MultiViewAdapter walletAdapter = new MultiViewAdapter(WalletSummary.this, R.layout.list_item_wallet, walletList, 2);
                summaryList.setAdapter(walletAdapter);
                summaryList.setOnItemClickListener(new ItemClickListener(WalletSummary.this, 14));
                summaryList.setEmptyView(emptyView);
            } else if (requestType.compareTo(balanceRequestType) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // A missing balance key throws JSONException here, which skips sale and
                    // commission, but the loadSummary call after the try still runs.
                    String balance = mainObject.getString("balance");
                    BigDecimal totalBalance;
                    try {
                        totalBalance = new BigDecimal(balance);
                    } catch (Exception e) {
                        totalBalance = BigDecimal.ZERO;
                    }
                    // Shown with exactly two decimals, e.g. 250 becomes 250.00, and a value that
                    // cannot be parsed shows 0.00.
                    balanceView.setText(totalBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());

                    // The sale and commission labels change only when their keys are present;
                    // otherwise they keep their earlier text.
                    if (mainObject.has("sale")) {
                        String sale = mainObject.getString("sale");
                        BigDecimal todaysSale;
                        try {
                            todaysSale = new BigDecimal(sale);
                        } catch (Exception e) {
                            todaysSale = BigDecimal.ZERO;
                        }
                        saleView.setText(todaysSale.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    }

                    if (mainObject.has("commission")) {
                        String commission = mainObject.getString("commission");
                        BigDecimal totalCommission;
                        try {
                            totalCommission = new BigDecimal(commission);
                        } catch (Exception e) {
                            totalCommission = BigDecimal.ZERO;
                        }
                        commissionView.setText(totalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Fetches the ledger list once the balance reply is handled, which also sets
                // requestType back to listRequestType.
                loadSummary();
            }
        } else {
            shimmerLayout.setVisibility(View.GONE);
            summaryList.setVisibility(View.VISIBLE);
            summaryList.setEmptyView(emptyView);
        }
    }
    // End of Handle Request Response

    // Show Date Picker Dialog
    public void onFromDateClick(View view) {
        // Defaults to today and is replaced by the field's date when the field has text.
        Calendar calendar = Calendar.getInstance();

        if (!FormUtils.isEmpty(fromDateField, "")) {
            Date date;
            try {
                // Text that does not parse as dd/MM/yyyy is replaced by the date
                // FormUtils.fallbackDate returns.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so it is
        // passed through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Apart from the field it reads, this handler differs from onToDateClick only in this
        // second listener argument, 0 here and 1 there.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletSummaryDateListener(this, 0), year, month, dayOfMonth);
        FormUtils.configureDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }
    // End of Show Date Picker Dialog

    // Search Onclick Event
    public void onSearchClick(View view) {
        String walletType;
        HashMap<String, String> parameters = new HashMap<>();
        // Each date stays an empty string when its field is empty or cannot be parsed; otherwise
        // it is converted from dd/MM/yyyy to the yyyy-MM-dd form sent in the request.
        String fromDate = "";
        if (!FormUtils.isEmpty(fromDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!FormUtils.isEmpty(toDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both date strings, possibly empty, are handed to FormUtils.putDateRange together with
        // their request keys.
        FormUtils.putDateRange(fromDate, parameters, "from_date", toDate, "to_date");
        // Same mapping as loadSummary: "1" for recharge, "2" for utilities, empty when neither
        // radio is checked.
        walletType = rechargeRadio.isChecked() ? "1" : (utilitiesRadio.isChecked() ? "2" : "");
        parameters.put("wallet_type", AppUtils.encrypt(walletType));

        // Position 0 adds no txn_type; any other selection is matched by its label text against
        // the string resources.
        if (txnTypeSpinner.getSelectedItemPosition() > 0) {
            // Stays 0 when the label matches none of the branches, and "0" is then sent as
            // txn_type.
            Integer txnType = 0;
            String selected = txnTypeSpinner.getSelectedItem().toString();
            // Eleven labels are mapped here, fewer than the transaction codes WalletSummaryDetails
            // can name.
            if (selected.equals(getResources().getString(R.string.recharge))) {
                // Recharge
                txnType = NumberedCodes.RECHARGE;
            } else if (selected.equals(getResources().getString(R.string.fund_request))) {
                // Fund Request
                txnType = NumberedCodes.FUND_REQUEST;
            } else if (selected.equals(getResources().getString(R.string.fund_transfer))) {
                // Fund Transfer
                txnType = NumberedCodes.FUND_TRANSFER;
            } else if (selected.equals(getResources().getString(R.string.commission))) {
                // Commission
                txnType = NumberedCodes.COMMISSION;
            } else if (selected.equals(getResources().getString(R.string.surcharge))) {
                // Surcharge
                txnType = NumberedCodes.SURCHARGE;
            } else if (selected.equals(getResources().getString(R.string.cashback))) {
                // Cashback
                txnType = NumberedCodes.CASHBACK;
            } else if (selected.equals(getResources().getString(R.string.refund))) {
                // Refund
                txnType = NumberedCodes.REFUND;
            } else if (selected.equals(getResources().getString(R.string.refund_commission))) {
                //Refund Commission
                txnType = NumberedCodes.REFUND_COMMISSION;
            } else if (selected.equals(getResources().getString(R.string.refund_surcharge))) {
                // Refund Surcharge
                txnType = NumberedCodes.REFUND_SURCHARGE;
            } else if (selected.equals(getResources().getString(R.string.payment_gateway_charges))) {
                // Payment Gateway Charges
                txnType = NumberedCodes.PAYMENT_GATEWAY_CHARGES;
            } else if (selected.equals(getResources().getString(R.string.refer_income))) {
                // Refer Income
                txnType = NumberedCodes.REFER_INCOME;
            }

            parameters.put("txn_type", AppUtils.encrypt(txnType.toString()));
        }
        // Set before sending so onStatus parses the reply as ledger rows; unlike loadSummary this
        // leaves the list and shimmer visibility as they are.
        requestType = listRequestType;
        new ApiRequestTask(this, this, ApiUrls.WALLET_SUMMARY, parameters, this, Boolean.TRUE).b();
    }
    // End of Search Onclick Event

    // Show Date Picker Dialog
    public void onToDateClick(View view) {
        // Defaults to today and is replaced by the to-date field's value when that field has text.
        Calendar calendar = Calendar.getInstance();

        if (!FormUtils.isEmpty(toDateField, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // Passes 1 as the listener's second argument, the counterpart of 0 in onFromDateClick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletSummaryDateListener(this, 1), year, month, dayOfMonth);
        FormUtils.configureDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }
    // End of Show Date Picker Dialog

    // On Support Navigate Up Click
    @Override
    public boolean onSupportNavigateUp() {
        // Leaves the screen through onBackPressed, then returns whatever the superclass handler
        // returns.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    // End of On Support Navigate Up Click

}
