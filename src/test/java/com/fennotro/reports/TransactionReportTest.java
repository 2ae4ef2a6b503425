/*
 * Checks the transaction ledger opened from the Reports tab. open signs the retailer in, seeds one
 * recharge and waits for the list, so every test starts with that row. The tests add received
 * transfers and fund requests and check each row's amount, status and visible sections. They also
 * check that a failed request or an inverted date range leaves the empty view. Rows are read as
 * text through rows and rowWith.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennotro.rechargedrive.R;

import backend.ReportsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Transaction report: from the Reports tab's "Transaction report". */
@RunWith(RobolectricTestRunner.class)
public class TransactionReportTest extends ReportsTestSupport {

    /**
     * Signing in and seeding happen here, so any backend setup a test does before calling open is
     * already in place when the list loads.
     */
    private TransactionReport open() throws Exception {
        backend.Backend.User user = signInWithProfile("9876543210");
        ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        TransactionReport screen = Robolectric.buildActivity(TransactionReport.class,
                tapReport(R.string.transaction_report)).setup().get();
        waitFor(() -> screen.reportList.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void rechargeShowsAsALedgerRow() throws Exception {
        TransactionReport screen = open();
        String rows = rows(screen.reportList);
        assertEquals(1, screen.reportList.getAdapter().getCount());
        assertTrue(rows, rows.contains("9812345678") && rows.contains("Airtel"));
    }

    @Test
    public void moneyReceivedShowsAsACredit() throws Exception {
        backend.Backend.User distributor = SERVER.backend.usersByMobile.get("9123456780");
        // The transfer is made under the distributor's session. open then signs the retailer in,
        // and the retailer sees the transfer as received money.
        SERVER.backend.openSession(distributor);
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "1500");
        TransactionReport screen = open();
        String rows = rows(screen.reportList);
        assertTrue(rows, rows.contains("+1500.00 CR") && rows.contains("Sunita Patil") && rows.contains("5000.00"));
        // The received 1500 must show only as a credit. A debit entry for it would fail the test.
        assertTrue(rows, !rows.contains("1500.00 DR"));
    }

    @Test
    public void fundRequestsShowWithTheirOwnStatus() throws Exception {
        backend.Backend.User user = SERVER.backend.usersByMobile.get("9876543210");
        String approved = ReportsFixture.approvedFundRequest(SERVER.backend, user, "UTR445566", "2000");
        String waiting = ReportsFixture.fundRequest(SERVER.backend, user, "UTR778899", "700");
        TransactionReport screen = open();
        // Three rows: the recharge from open plus the two fund requests.
        assertEquals(3, screen.reportList.getAdapter().getCount());
        String approvedRow = rowWith(screen, "UTR445566");
        String waitingRow = rowWith(screen, "UTR778899");
        assertTrue(approvedRow, approvedRow.contains("Approved") && approvedRow.contains("+2000.00 CR"));
        // The waiting request shows as Processing and has no CR amount. Only the approved request
        // credits the wallet.
        assertTrue(waitingRow, waitingRow.contains("Processing") && !waitingRow.contains("CR"));
        // Each row shows only its own type's section: the request date on fund request rows, the
        // recharged number on the recharge row.
        java.util.List<Object> ids = new java.util.ArrayList<>();
        java.util.List<?> items = ((app.reports.adapter.TransactionReportAdapter) screen.reportList.getAdapter()).items;
        for (int i = 0; i < items.size(); i++) {
            ids.add(((java.util.Map<?, ?>) items.get(i)).get("fund_request_id"));
            View row = screen.reportList.getAdapter().getView(i, null, screen.reportList);
            // Rows whose transaction_type is "3" are treated as fund requests. For them only the
            // request-date section may show, and for all others only the number section.
            boolean fundRequest = "3".equals(((java.util.Map<?, ?>) items.get(i)).get("transaction_type"));
            assertEquals("row " + i, fundRequest, shown(row.findViewById(R.id.tvFundRequestDate)));
            assertEquals("row " + i, !fundRequest, shown(row.findViewById(R.id.tvNumber)));
        }
        // Both request ids from the fixture must appear among the adapter items.
        assertTrue(ids.toString(), ids.contains(approved) && ids.contains(waiting));
    }

    /** Visible with every parent up to the row's root (a row built by getView has no window). */
    private static boolean shown(View view) {
        // isShown cannot be used on a row with no window, so visibility is checked on the view and
        // on each parent in turn.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static String rowWith(TransactionReport screen, String text) {
        // The split works because rows ends every row with "|\n". The first row containing the
        // text is returned.
        for (String row : rows(screen.reportList).split("\\|\n")) {
            if (row.contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    @Test
    public void aFailedReportRequestLeavesTheShimmerForTheEmptyView() {
        signInWithProfile("9876543210");
        // The fake backend fails this request, so the screen takes its error path.
        SERVER.backend.failing.add("TRANSACTION_REPORT");
        TransactionReport screen = Robolectric.buildActivity(TransactionReport.class,
                tapReport(R.string.transaction_report)).setup().get();
        // The something-went-wrong toast marks the end of the error handling.
        waitFor(() -> screen.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the loading shimmer is hidden and the empty view is shown instead.
        assertEquals(View.GONE, screen.shimmerLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }

    @Test
    public void fromDateAfterToDateShowsNothing() throws Exception {
        TransactionReport screen = open();
        // From is today and to is yesterday, so the range is inverted.
        screen.fromDate.setText(day(0));
        screen.toDate.setText(day(-1));
        // The count is taken first, so the wait below waits for the new search and not for open's
        // load.
        int calls = SERVER.backend.calls.size();
        screen.searchButton.performClick();
        waitFor(() -> SERVER.backend.calls.size() > calls && screen.reportList.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }
}
