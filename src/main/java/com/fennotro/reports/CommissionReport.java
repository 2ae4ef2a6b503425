/*
 * Screen that requests commission rows for an optional date range and turns the JSON array reply
 * into two-line list rows and a total. onCreate binds the date fields and search button, hides the
 * list behind a shimmer placeholder and sends the first request. loadReport builds each request,
 * and onStatus receives the reply because the activity itself is the StatusCallback.
 */
package com.fennotro.reports;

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
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import java.util.ArrayList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.reports.adapter.CommissionReportDateListener;

/**
 * Commission earned per transaction between two dates (dd/MM/yyyy in the fields), with the total
 * of the rows shown.
 */
public class CommissionReport extends AppCompatActivity implements StatusCallback {

    public ListView reportList;
    public EditText fromDate, toDate;
    public Button searchButton;
    public TextView totalCommission;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_report);

        getSupportActionBar().setTitle(R.string.commission_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        reportList = findViewById(R.id.lvCommission);
        fromDate = findViewById(R.id.txtFromDate);
        toDate = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        totalCommission = findViewById(R.id.tvTotalCommission);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        ReportDates.bindPickers(this, fromDate, toDate, new CommissionReportDateListener(CommissionReport.this, 0),
                new CommissionReportDateListener(CommissionReport.this, 1));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches pass true, while the first load in onCreate passes false because the
                // shimmer placeholder already marks that wait.
                loadReport(true);
            }
        });

        // The list stays hidden behind the shimmer until onStatus swaps them back.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        loadReport(false);
    }

    /** Sends the user id and both dates (empty when not set). */
    public void loadReport(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encrypt(AppUtils.sessionUserId));
        ReportDates.putRange(params, fromDate, toDate);
        new ApiRequestTask(this, this, ApiUrls.COMMISSION_REPORT, params, this, showProgress).b();
    }

    /**
     * The reply is a JSON array of rows with operator_name, number, amount, commission and
     * created_at. An amount that does not parse counts as zero.
     */
    @Override
    public void onStatus(String response, boolean isError) {
        shimmerLayout.setVisibility(View.GONE);
        reportList.setVisibility(View.VISIBLE);
        // On error the previous adapter is kept. On the first load there is none, so the empty
        // view shows; a later failed search leaves the earlier rows and total on screen.
        if (isError) {
            reportList.setEmptyView(emptyView);
            return;
        }
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        String rupee = getResources().getString(R.string.rupee);
        try {
            // A reply that is not a JSON array throws before any row is read, leaving an empty
            // list and a total of 0.00; if a later element fails, the rows already parsed are
            // still shown.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // optString gives "" for a missing key and "null" for a JSON null; BigDecimal
                // rejects both, so amountOf counts them as zero.
                BigDecimal amount = amountOf(object.optString("amount"));
                BigDecimal commission = amountOf(object.optString("commission"));
                // The total adds unrounded commissions and is rounded only once at the end, so it
                // can differ from the shown rows: 0.004 and 0.004 each show 0.00, yet the total
                // 0.008 shows 0.01.
                total = total.add(commission);

                HashMap<String, String> row = new HashMap<>();
                String number = object.optString("number");
                // Example: operator_name "Op", number "98" and amount "100.00" give "Op - 98", two
                // spaces, the rupee string and " 100", since stripTrailingZeros followed by
                // toPlainString drops the zeros without exponent notation. An empty or "null"
                // number omits the " - 98" part.
                row.put("title", object.optString("operator_name")
                        + (number.isEmpty() || number.equals("null") ? "" : " - " + number)
                        + "  " + rupee + " " + amount.stripTrailingZeros().toPlainString());
                // Commission is shown rounded half-up to two decimals, so 2 becomes 2.00 and 1.005
                // becomes 1.01.
                row.put("subtitle", getResources().getString(R.string.commission) + ": " + rupee + " "
                        + commission.setScale(2, RoundingMode.HALF_UP).toPlainString()
                        + "   " + ReportDates.toDisplayDate(object.optString("created_at")));
                rows.add(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the footer then reads zero.
        totalCommission.setText(getResources().getString(R.string.commission) + ": " + rupee + " "
                + total.setScale(2, RoundingMode.HALF_UP).toPlainString());
        reportList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
        reportList.setEmptyView(emptyView);
    }

    /**
     * Catching every Exception also covers a null argument, so any unparsable text yields zero
     * instead of stopping the row.
     */
    private static BigDecimal amountOf(String text) {
        try {
            return new BigDecimal(text);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
