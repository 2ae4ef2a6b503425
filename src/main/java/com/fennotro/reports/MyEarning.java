/*
 * Shows the earnings list for the session user id, with summed commission and amount, and lets the
 * user filter it by number and a from/to date range. onCreate sends a request carrying only the
 * encrypted id. onSearchClick sends the same request with number and dates added. Both pass this
 * activity as the callback, so each response reaches onStatus, which parses a JSON array into
 * EarningItem rows and totals. The date fields are read as dd/MM/yyyy by both picker handlers and
 * onSearchClick, and are converted to yyyy-MM-dd before sending.
 */
package com.fennotro.reports;

import app.reports.adapter.EarningItem;
import app.reports.adapter.MyEarningDateListener;
import app.submit.FormUtils;
import app.format.FormHelpers;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.ItemClickListener;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiViewAdapter;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEarning extends AppCompatActivity implements StatusCallback {

    /**
     * View references filled by findViewById in onCreate; onStatus and the click handlers
     * dereference them, so they are null until onCreate has run.
     */
    public ListView earningList;
    public EditText fromDate, toDate, numberInput;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    public Button searchButton;
    public TextView totalCommission, totalAmount;

    /**
     * On error only the shimmer is hidden and the list shown; the totals are left as they were.
     * Each response rebuilds the adapter, so a search replaces earlier rows rather than
     * appending.
     */
    @Override
    public final void onStatus(String response, boolean isError) {

        if (!isError){
            earningList.setVisibility(View.VISIBLE);
            // Parsed items are appended to whatever list this call returns, so it must accept add.
            ArrayList<EarningItem> list = FormHelpers.setShimmerVisibility(shimmerLayout, View.GONE);

            // Totals start at zero. A JSONException on row i (a missing key, say) ends the loop,
            // but rows before i stay in the list and are still counted in the totals below.
            BigDecimal totalAmountValue = BigDecimal.ZERO;
            BigDecimal totalCommissionValue = BigDecimal.ZERO;
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // getString throws when a key is absent, so each of these fourteen keys must
                    // be present in every row, or parsing stops at that row.
                    String number = jsonObject.getString("number");
                    String rechargeAmount = jsonObject.getString("recharge_amount");
                    String operatorId      = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String serviceName = jsonObject.getString("service");
                    String creditAmount = jsonObject.getString("credit_amount");
                    String debitAmount = jsonObject.getString("debit_amount");
                    String walletBalance = jsonObject.getString("wallet_balance");
                    String transactionType = jsonObject.getString("transaction_type");
                    String transactionID = jsonObject.getString("txn_id");
                    String remark = jsonObject.getString("remark");
                    String transactionDate = jsonObject.getString("recharge_date");
                    String customerName = jsonObject.getString("name");
                    String operatorImage = jsonObject.getString("icon");

                    // A JSON null is returned by getString as the text "null", which would
                    // otherwise be shown as the number.
                    if (number.equals("null"))
                        number = "";
                    BigDecimal rechargeAmountValue;
                    BigDecimal creditAmountValue;

                    // Any amount that is not a valid decimal, such as "null", counts as zero in
                    // both the row and the totals instead of ending the loop.
                    try {
                        rechargeAmountValue = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        rechargeAmountValue = BigDecimal.ZERO;
                    }

                    try {
                        creditAmountValue = new BigDecimal(creditAmount);
                    } catch (Exception e) {
                        creditAmountValue = BigDecimal.ZERO;
                    }

                    // The date starts as the current time, so a recharge_date that does not match
                    // yyyy-MM-dd HH:mm:ss is displayed as now rather than failing the row.
                    Date yourDate = new Date();
                    SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        yourDate = inputSdf.parse(transactionDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Reformats to day/month/year with a 12-hour clock and an AM/PM marker; both
                    // formats use the device's default locale and time zone.
                    SimpleDateFormat outputSdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    transactionDate = outputSdf.format(yourDate);

                    // The recharge amount drops trailing zeros ("100.50" becomes "100.5", "100.00"
                    // becomes "100"). The credit amount is rounded half-up to two places ("2.345"
                    // becomes "2.35", "5" becomes "5.00").
                    EarningItem item = new EarningItem(number, rechargeAmountValue.stripTrailingZeros().toPlainString(),
                            operatorId, transactionID, creditAmountValue.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                            operatorName, serviceName, transactionDate, customerName, operatorImage);
                    list.add(item);

                    // Totals add the unrounded values, so the commission total is rounded only
                    // once, at display. Credits 1.005 and 1.005 sum to 2.010 and show 2.01, where
                    // rounding each one first would give 2.02.
                    totalCommissionValue = totalCommissionValue.add(creditAmountValue);
                    totalAmountValue = totalAmountValue.add(rechargeAmountValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both totals are overwritten on every successful response, including an empty array,
            // where they read 0.00 and 0.
            totalCommission.setText(getResources().getString(R.string.commission) + ": ₹ " + totalCommissionValue.setScale(2, RoundingMode.HALF_UP).toPlainString());
            totalAmount.setText(getResources().getString(R.string.amount) + ": ₹ " + totalAmountValue.stripTrailingZeros().toPlainString());

            MultiViewAdapter adapter = new MultiViewAdapter(MyEarning.this, R.layout.list_item_earning, list, 3);
            earningList.setAdapter(adapter);
            earningList.setEmptyView(emptyView);
            earningList.setOnItemClickListener(new ItemClickListener(MyEarning.this, 13));
        } else {
            shimmerLayout.setVisibility(View.GONE);
            earningList.setVisibility(View.VISIBLE);
            earningList.setEmptyView(emptyView);
        }
    }

    /**
     * The action-bar up arrow runs the normal back behaviour before the default up handling.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);

        // getSupportActionBar is dereferenced directly, so the activity's theme must supply an
        // action bar.
        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        earningList = findViewById(R.id.lvEarning);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        totalCommission = findViewById(R.id.tvTotalCommission);
        totalAmount = findViewById(R.id.tvTotalAmount);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Keeps the keyboard closed on entry even though the layout holds text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first load sends only the id key, unlike onSearchClick, which always sends id,
        // number, from_date and to_date.
        HashMap<String, String> data = new HashMap<>();
        data.put("id", AppUtils.encrypt(AppUtils.sessionUserId));

        // The list stays hidden behind the shimmer until a response turns it back on.
        earningList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new ApiRequestTask(this, MyEarning.this, ApiUrls.MY_EARNING, data, this, false).b();

        FormUtils.setupDateFields(fromDate, toDate, searchButton);
    }

    /**
     * Opens a picker seeded with the date already in the from field, or today when the field is
     * empty. Calendar months are zero-based, which is what DatePickerDialog takes.
     * MyEarningDateListener gets 0 here and 1 from onToDateClick.
     */
    public void onFromDateClick(View view){
        Calendar calendar = Calendar.getInstance();

        if (!FormUtils.isEmptyField(fromDate, "")) {
            Date date;
            try {
                String fromDateString = fromDate.getText().toString().trim();
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = inputFormat.parse(fromDateString);
            } catch (ParseException e) {
                // On unparseable text the calendar is set to FormUtils.fallbackDate's result
                // rather than left at today.
                date = FormUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new MyEarningDateListener(MyEarning.this, 0), year, month, day);
        FormUtils.setupDatePicker(dialog.getDatePicker(), dialog);
    }

    /**
     * Mirrors onFromDateClick for the to field; only the field read and the integer given to
     * MyEarningDateListener differ.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();

        if (!FormUtils.isEmptyField(toDate, "")) {
            Date date;
            try {
                String fromDateString = toDate.getText().toString().trim();
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = inputFormat.parse(fromDateString);
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new MyEarningDateListener(MyEarning.this, 1), year, month, day);
        FormUtils.setupDatePicker(dialog.getDatePicker(), dialog);
    }

    /**
     * Each value is encrypted separately, and empty filters are still sent as encrypted empty
     * strings, so all four keys are always present.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> data = new HashMap<>();

        data.put("id", AppUtils.encrypt(AppUtils.sessionUserId));

        if (FormUtils.isEmptyField(numberInput, ""))
            data.put("number", AppUtils.encrypt(""));
        else
            data.put("number", AppUtils.encrypt(numberInput.getText().toString().trim()));

        // SimpleDateFormat is lenient by default, so a day past the end of its month rolls into
        // the next month rather than failing. Text that cannot be parsed at all leaves fromDateVal
        // empty, so that side of the range is sent open.
        String fromDateVal = "";
        if (!FormUtils.isEmptyField(fromDate, "")){
            try {
                SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
                String inputText = fromDate.getText().toString().trim();
                Date date = inputFormatter.parse(inputText);

                SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
                fromDateVal = outputFormatter.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Same conversion as the from date; the two sides are independent, so a single bound may
        // be sent on its own.
        String toDateVal = "";
        if (!FormUtils.isEmptyField(toDate, "")){
            try {
                SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
                String inputText = toDate.getText().toString().trim();
                Date date = inputFormatter.parse(inputText);

                SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
                toDateVal = outputFormatter.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        data.put("from_date", AppUtils.encrypt(fromDateVal));
        data.put("to_date", AppUtils.encrypt(toDateVal));

        // Unlike onCreate, this neither shows the shimmer nor hides the list first; onStatus still
        // replaces the rows and totals when the response arrives.
        new ApiRequestTask(this, MyEarning.this, ApiUrls.MY_EARNING, data, this, true).b();
    }
}
