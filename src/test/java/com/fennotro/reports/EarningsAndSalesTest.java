/*
 * Tests the earnings and sales reports from their tiles, each seeded by rechargeOnce with one 199
 * recharge made by 9876543210 through ReportsFixture. Screens are built from the intent tapReport
 * returns, and each test waits for a specific displayed value or row count before asserting,
 * because every report loads asynchronously. Date-range and number searches are checked by
 * comparing backend call counts or by waiting for zero totals. Summary grids are read as one
 * string through screenText, with label and value separated by a newline.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennotro.rechargedrive.R;

import backend.ReportsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Earnings and sales: My earning, Today's sales report, Recharge report and Commission report tiles. */
@RunWith(RobolectricTestRunner.class)
public class EarningsAndSalesTest extends ReportsTestSupport {

    /**
     * Signs in with profile, then records a single recharge of 199 to 9812345678; the two "1"
     * arguments are passed as they stand.
     */
    private backend.Backend.User rechargeOnce() throws Exception {
        backend.Backend.User user = signInWithProfile("9876543210");
        ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        return user;
    }

    @Test
    public void myEarningListsTheRechargeAndOpensItsDetails() throws Exception {
        rechargeOnce();
        MyEarning screen = Robolectric.buildActivity(MyEarning.class, tapReport(R.string.my_earning)).setup().get();
        waitFor(() -> screen.earningList.getVisibility() == View.VISIBLE);
        assertEquals(1, screen.earningList.getAdapter().getCount());
        // The total is the one 199 recharge.
        assertTrue(screen.totalAmount.getText().toString().endsWith("₹ 199"));
        // RT1001's package pays 3% on Airtel.
        assertTrue(screen.totalCommission.getText().toString().endsWith("₹ 5.97"));

        // The click goes through the list's item click path at position 0 with a freshly built
        // row.
        screen.earningList.performItemClick(screen.earningList.getAdapter().getView(0, null, screen.earningList), 0, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyEarningDetails.class.getName(), details.getComponent().getClassName());
        MyEarningDetails detailScreen = Robolectric.buildActivity(MyEarningDetails.class, details).setup().get();
        // The details screen shows the recharged number 9812345678.
        assertTrue(screenText(detailScreen.findViewById(android.R.id.content)).contains("9812345678"));
    }

    @Test
    public void myEarningSearchForAnotherNumberShowsNothing() throws Exception {
        rechargeOnce();
        MyEarning screen = Robolectric.buildActivity(MyEarning.class, tapReport(R.string.my_earning)).setup().get();
        waitFor(() -> screen.earningList.getVisibility() == View.VISIBLE);
        screen.numberInput.setText("9000000000");
        // Counting calls first makes the wait succeed only on the search's reply; a different
        // number must give no rows and show the empty view.
        int calls = SERVER.backend.calls.size();
        screen.searchButton.performClick();
        waitFor(() -> SERVER.backend.calls.size() > calls && screen.earningList.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }

    @Test
    public void salesReportSumsTheRangeAndAnEarlierRangeHasNoRecharge() throws Exception {
        rechargeOnce();
        TodaysSalesReport screen = Robolectric.buildActivity(TodaysSalesReport.class,
                tapReport(R.string.todays_sales_report)).setup().get();
        String total = screen.getString(R.string.total_recharge);
        waitFor(() -> screenText(screen.summaryGrid).contains(total));
        String today = screenText(screen.summaryGrid);
        // 5000.00 less the 199 recharge plus the 5.97 commission gives 4806.97, so all three
        // figures and the commission line must appear together.
        assertTrue(today, today.contains(total + "\n199.00") && today.contains("5000.00") && today.contains("4806.97")
                && today.contains(screen.getString(R.string.commission) + "\n5.97"));

        // Two days ago to yesterday holds no recharge, so the total falls to 0.00.
        screen.fromDateInput.setText(day(-2));
        screen.toDateInput.setText(day(-1));
        screen.searchButton.performClick();
        waitFor(() -> screenText(screen.summaryGrid).contains(total + "\n0.00"));
    }

    @Test
    public void salesReportAddsABalanceTransferReceived() throws Exception {
        backend.Backend.User distributor = SERVER.backend.usersByMobile.get("9123456780");
        SERVER.backend.openSession(distributor);
        // The transfer is made as the distributor before the member signs in, so it shows as
        // received on the member's report.
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "1500");
        signInWithProfile("9876543210");
        TodaysSalesReport screen = Robolectric.buildActivity(TodaysSalesReport.class,
                tapReport(R.string.todays_sales_report)).setup().get();
        String transfer = screen.getString(R.string.balance_transfer);
        waitFor(() -> screenText(screen.summaryGrid).contains(transfer));
        String today = screenText(screen.summaryGrid);
        // 5000.00 plus the 1500.00 received gives 6500.00.
        assertTrue(today, today.contains(transfer + "\n1500.00") && today.contains("6500.00"));
    }

    @Test
    public void rechargeReportCountsTodayAndOpensTodaysSales() throws Exception {
        rechargeOnce();
        RechargeReport screen = Robolectric.buildActivity(RechargeReport.class, tapReport(R.string.recharge_report)).setup().get();
        // Waiting on today's amount ensures the counts below are read from the loaded reply.
        waitFor(() -> "199.00".equals(screen.tvTodaysRechargeAmount.getText().toString()));
        assertEquals("1", screen.tvTodaysTotalRecharge.getText().toString());
        // Yesterday has no recharge, so its amount is 0.00.
        assertEquals("0.00", screen.tvYesterdaysRechargeAmount.getText().toString());

        // The handler is called directly with a null view instead of clicking.
        screen.onTodaysRechargeClick(null);
        Intent sales = shadowOf(screen).getNextStartedActivity();
        // Today's recharge opens TodaysSale with ReportType 1.
        assertEquals(1, sales.getIntExtra("ReportType", 0));
        TodaysSale saleScreen = Robolectric.buildActivity(TodaysSale.class, sales).setup().get();
        // The sale list holds the single Airtel recharge of 199.
        waitFor(() -> saleScreen.listView.getAdapter() != null && saleScreen.listView.getAdapter().getCount() == 1);
        String rows = rows(saleScreen.listView);
        assertTrue(rows, rows.contains("Airtel") && rows.contains("199"));
    }

    @Test
    public void commissionReportListsTheRechargeOfTheRange() throws Exception {
        rechargeOnce();
        CommissionReport screen = Robolectric.buildActivity(CommissionReport.class,
                tapReport(R.string.commission_report)).setup().get();
        // Only the adapter's arrival is awaited here; the rows and total are then read at once.
        waitFor(() -> screen.reportList.getAdapter() != null);
        String rows = rows(screen.reportList);
        assertTrue(rows, rows.contains("Airtel") && rows.contains("9812345678") && rows.contains("5.97"));
        // The total commission matches the 5.97 on the one row.
        assertTrue(screen.totalCommission.getText().toString().endsWith("5.97"));
    }
}
