/*
 * Shows a sales summary for a date range next to the logged-in user's name, id, mobile number and
 * photo. onCreate fills both date fields with today in dd/MM/yyyy, fills the profile views from
 * AppUtils.currentUser and starts an ApiResponseHandler request. It then calls loadSalesReport,
 * which converts the dates to yyyy-MM-dd and posts them to ApiUrls.salesReportUrl. onStatus parses
 * the reply's eight money fields into title and value rows, which showSummaryRows draws into
 * summaryGrid. onBoolean downloads the user's photo when given true, and the two date-click
 * handlers build date pickers seeded from the fields.
 */
package com.fennotro.reports;

import app.submit.FormUtils;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.e_2;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.reports.adapter.TodaysSalesDateListener;

import org.json.JSONObject;

import app.work.ApiResponseHandler;

public class TodaysSalesReport extends AppCompatActivity implements BooleanCallback, StatusCallback {
    /**
     * Dates are held as dd/MM/yyyy text. loadSalesReport and both click handlers parse that
     * pattern, so showing any other format would make every parse fail.
     */
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public TextView customerNameView, userIdView, mobileNumberView;
    public GridLayout summaryGrid;
    public ImageView photoView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sales_report);

        getSupportActionBar().setTitle(R.string.todays_sales_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        customerNameView = findViewById(R.id.tvCustomerName);
        userIdView = findViewById(R.id.tvUserID);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        summaryGrid = findViewById(R.id.grid_layout);
        photoView = findViewById(R.id.ivPhoto);

        // Both ends start at today, so the first load at the end of onCreate asks for a single
        // day's report.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // AppUtils.currentUser must already be set when this screen opens. Its getters are called
        // directly here and again in onBoolean.
        customerNameView.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
        userIdView.setText(AppUtils.currentUser.getId());
        mobileNumberView.setText(AppUtils.currentUser.getMobile());
        new ApiResponseHandler(this, this, TodaysSalesReport.this, false, 7).sendRequest();
        FormUtils.setupInputs(fromDateInput, toDateInput, searchButton);
        // Runs after the fields above are filled, so the first request uses today's date for both
        // ends.
        loadSalesReport();
    }

    /**
     * Builds the from_date and to_date parameters and sends them. A field that is empty, or not in
     * dd/MM/yyyy, leaves its parameter as an empty string, which is still passed to encrypt and
     * sent rather than dropped.
     */
    public void loadSalesReport() {
        HashMap<String, String> map = new HashMap<>();
        String from_date = "";
        if (!FormUtils.isEmptyField(fromDateInput, "")) {
            String input = fromDateInput.getText().toString().trim();
            try {
                Date fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(input);
                // Reorders the day/month/year text the user sees into year-month-day for the
                // request, keeping day and month at two digits.
                from_date = new SimpleDateFormat("yyyy-MM-dd").format(fromDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String to_date = "";
        if (!FormUtils.isEmptyField(toDateInput, "")) {
            String input = toDateInput.getText().toString().trim();
            try {
                Date toDate = new SimpleDateFormat("dd/MM/yyyy").parse(input);
                to_date = new SimpleDateFormat("yyyy-MM-dd").format(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        map.put("from_date", AppUtils.encrypt(from_date));
        map.put("to_date", AppUtils.encrypt(to_date));

        // onCreate and onSearchClick both send this same request. Each reply that reaches onStatus
        // redraws the grid from scratch, so a search replaces the summary with one for the range
        // now in the fields.
        ApiRequestTask task = new ApiRequestTask(this, TodaysSalesReport.this, ApiUrls.salesReportUrl, map, this, true);
        task.b();
    }

    /**
     * Seeds the picker with the date in fromDateInput. When the field is empty it uses today, and
     * when the text does not parse it uses whatever FormUtils.handleParseError returns.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!FormUtils.isEmptyField(fromDateInput, "")) {
            String from_date = fromDateInput.getText().toString().trim();
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(from_date);
                calendar.setTime(date);
            } catch (ParseException e) {
                Date date = FormUtils.handleParseError(e);
                calendar.setTime(date);
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0. DatePickerDialog expects the same
        // zero-based month, so the value is passed on without adjustment.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The second argument is 0 here and 1 in onToDateClick. It is the only difference between
        // the two listeners.
        TodaysSalesDateListener dateListener = new TodaysSalesDateListener(this, 0);
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        FormUtils.attachDatePicker(datePicker, dialog);
    }

    /**
     * Mirrors onFromDateClick for toDateInput, with the same fallbacks: today when the field is
     * empty, and FormUtils.handleParseError when the text is unparsable.
     */
    public void onToDateClick(View view) {
        Calendar date = Calendar.getInstance();
        if (!FormUtils.isEmptyField(toDateInput, "")) {
            String from_date = toDateInput.getText().toString().trim();
            try {
                date.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(from_date));
            } catch (ParseException e) {
                date.setTime(FormUtils.handleParseError(e));
            }
        }
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);

        TodaysSalesDateListener dateListener = new TodaysSalesDateListener(this, 1);
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        FormUtils.attachDatePicker(datePicker, dialog);
    }

    /**
     * Reloads using whatever dates are in the two fields at the moment of the click.
     */
    public void onSearchClick(View view) {
        loadSalesReport();
    }

    @Override
    public void onStatus(String result, boolean cancelled) {
        // A cancelled reply changes nothing. A result of "1" only shows a toast and leaves the
        // previous rows in the grid.
        if (!cancelled) {
            if (result.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.failed_to_get_data));
            } else {
                try {
                    BigDecimal opening_balance;
                    BigDecimal closing_balance;
                    BigDecimal add_balance;
                    BigDecimal total_recharge;
                    BigDecimal transfer_amount;
                    BigDecimal refund_amount;
                    BigDecimal commission;
                    BigDecimal surcharge;

                    // A missing key makes getString throw, which jumps to the outer catch. No rows
                    // are drawn and the grid keeps its last contents.
                    JSONObject jsonObject = new JSONObject(result);
                    String opening_balance_str = jsonObject.getString("opening_balance");
                    String closing_balance_str = jsonObject.getString("closing_balance");
                    String total_recharge_str = jsonObject.getString("total_recharge");
                    String add_balance_str = jsonObject.getString("add_balance");
                    String transfer_amount_str = jsonObject.getString("transfer_amt");
                    String refund_amount_str = jsonObject.getString("refund_amt");
                    String commission_str = jsonObject.getString("commission");
                    String surcharge_str = jsonObject.getString("surcharge");

                    // Each amount is parsed on its own, so one bad value such as "null" or ""
                    // becomes zero without affecting the other seven.
                    try {
                        opening_balance = new BigDecimal(opening_balance_str);
                    } catch (Exception e) {
                        opening_balance = BigDecimal.ZERO;
                    }
                    try {
                        closing_balance = new BigDecimal(closing_balance_str);
                    } catch (Exception e) {
                        closing_balance = BigDecimal.ZERO;
                    }
                    try {
                        total_recharge = new BigDecimal(total_recharge_str);
                    } catch (Exception e) {
                        total_recharge = BigDecimal.ZERO;
                    }
                    try {
                        add_balance = new BigDecimal(add_balance_str);
                    } catch (Exception e) {
                        add_balance = BigDecimal.ZERO;
                    }
                    try {
                        transfer_amount = new BigDecimal(transfer_amount_str);
                    } catch (Exception e) {
                        transfer_amount = BigDecimal.ZERO;
                    }
                    try {
                        refund_amount = new BigDecimal(refund_amount_str);
                    } catch (Exception e) {
                        refund_amount = BigDecimal.ZERO;
                    }
                    try {
                        commission = new BigDecimal(commission_str);
                    } catch (Exception e) {
                        commission = BigDecimal.ZERO;
                    }
                    try {
                        surcharge = new BigDecimal(surcharge_str);
                    } catch (Exception e) {
                        surcharge = BigDecimal.ZERO;
                    }

                    // Rows are added in display order, which differs from the parse order above:
                    // opening, closing, added balance, transfer, recharge, refund, commission,
                    // surcharge.
                    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

                    HashMap<String, String> openingMap = new HashMap<>();
                    openingMap.put("title", getResources().getString(R.string.opening_balance));
                    // Rounds to two places half-up and prints without an exponent. For example,
                    // "12.345" shows as 12.35, "5" as 5.00, and a zero fallback as 0.00.
                    openingMap.put("value", opening_balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(openingMap);

                    HashMap<String, String> closingMap = new HashMap<>();
                    closingMap.put("title", getResources().getString(R.string.closing_balance));
                    closingMap.put("value", closing_balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(closingMap);

                    HashMap<String, String> addMap = new HashMap<>();
                    addMap.put("title", getResources().getString(R.string.add_balance));
                    addMap.put("value", add_balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(addMap);

                    HashMap<String, String> transferMap = new HashMap<>();
                    transferMap.put("title", getResources().getString(R.string.balance_transfer));
                    transferMap.put("value", transfer_amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(transferMap);

                    HashMap<String, String> rechargeMap = new HashMap<>();
                    rechargeMap.put("title", getResources().getString(R.string.total_recharge));
                    rechargeMap.put("value", total_recharge.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(rechargeMap);

                    HashMap<String, String> refundMap = new HashMap<>();
                    refundMap.put("title", getResources().getString(R.string.add_old_refund));
                    refundMap.put("value", refund_amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(refundMap);

                    HashMap<String, String> commissionMap = new HashMap<>();
                    commissionMap.put("title", getResources().getString(R.string.commission));
                    commissionMap.put("value", commission.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(commissionMap);

                    HashMap<String, String> groupMap = new HashMap<>();
                    groupMap.put("title", getResources().getString(R.string.surcharge));
                    groupMap.put("value", surcharge.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    dataList.add(groupMap);

                    showSummaryRows(dataList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Does nothing on false. On true it loads the photo only when the user's photo file name is
     * not blank, fetching it from AppConfig.photoBaseUrl with that name appended.
     */
    @Override
    public void onBoolean(Boolean result) {
        if (result) {
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                String image_url = AppConfig.photoBaseUrl + AppUtils.currentUser.getPhoto_file();
                ImageDownloadTask image = new ImageDownloadTask(this);
                image.execute(image_url);
            }
        }
    }

    /**
     * Clears summaryGrid first so a new report replaces the old rows instead of adding to them. It
     * then inflates one sales_report_view per map, reading that map's title and value keys, so
     * every map must carry both keys.
     */
    public void showSummaryRows(ArrayList<HashMap<String, String>> dataList) {
        summaryGrid.removeAllViews();
        for (HashMap<String, String> map : dataList) {
            View myView = LayoutInflater.from(this).inflate(R.layout.sales_report_view, null);
            TextView tvTitle = myView.findViewById(R.id.tvTitle);
            TextView tvAmount = myView.findViewById(R.id.tvAmount);
            tvTitle.setText(map.get("title").toString());
            tvAmount.setText(map.get("value").toString());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(
                    GridLayout.UNDEFINED,
                    1f
            );
            summaryGrid.addView(myView);
        }
        // Registers an e_2 listener, built with this activity and 3, on the grid's view tree.
        // Global layout listeners run on layout passes, so it runs after the rows just added are
        // laid out.
        summaryGrid.getViewTreeObserver().addOnGlobalLayoutListener(new e_2(TodaysSalesReport.this, 3));
    }
}
