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

/** J82 transaction report: from the Reports tab's "Transaction report". */
@RunWith(RobolectricTestRunner.class)
public class TransactionReportTest extends ReportsTestSupport {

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
        SERVER.backend.openSession(distributor);
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "1500");
        TransactionReport screen = open();
        String rows = rows(screen.reportList);
        assertTrue(rows, rows.contains("+1500.00 CR") && rows.contains("Sunita Patil") && rows.contains("5000.00"));
        assertTrue(rows, !rows.contains("1500.00 DR"));
    }

    @Test
    public void approvedFundRequestShowsItsUtrAndStatus() throws Exception {
        ReportsFixture.approvedFundRequest(SERVER.backend, SERVER.backend.usersByMobile.get("9876543210"), "UTR445566", "2000");
        TransactionReport screen = open();
        String rows = rows(screen.reportList);
        assertTrue(rows, rows.contains("UTR445566") && rows.contains("Approved") && rows.contains("+2000.00 CR"));
        java.util.Map<?, ?> row = (java.util.Map<?, ?>) ((app.reports.adapter.TransactionReportAdapter) screen.reportList.getAdapter()).items.get(1);
        assertEquals(backend.AddMoneyApi.state(SERVER.backend).fundRequests.get(0).id, row.get("fund_request_id"));
    }

    @Test
    public void fromDateAfterToDateShowsNothing() throws Exception {
        TransactionReport screen = open();
        screen.fromDate.setText(day(0));
        screen.toDate.setText(day(-1));
        int calls = SERVER.backend.calls.size();
        screen.searchButton.performClick();
        waitFor(() -> SERVER.backend.calls.size() > calls && screen.reportList.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }
}
