/*
 * Tests the credit and debit report in its two forms, the member's own and the distributor's
 * report of its members, both built as MemberCreditDebit from the intent tapReport returns for the
 * tile. ReportsFixture.fundTransfer records a transfer from the distributor 9123456780 to RT1001,
 * the member account of 9876543210, before the screen opens. Each test waits for the list adapter
 * to hold the expected number of rows, since the report loads asynchronously. Rows are read or
 * clicked through the adapter's getView, and a click opens MemberCreditDebitDetails with the row's
 * data.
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

/** Credit and debit report: the member's own report and the distributor's member report. */
@RunWith(RobolectricTestRunner.class)
public class CreditDebitReportTest extends ReportsTestSupport {

    @Test
    public void memberSeesTheTopUpItsDistributorSent() throws Exception {
        backend.Backend.User distributor = SERVER.backend.usersByMobile.get("9123456780");
        // A session is opened for the distributor so the fixture can make the transfer as that
        // user before the member signs in.
        SERVER.backend.openSession(distributor);
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "500");
        signInWithProfile("9876543210");
        MemberCreditDebit screen = Robolectric.buildActivity(MemberCreditDebit.class,
                tapReport(R.string.credit_debit_report)).setup().get();
        // Both conditions are needed: the adapter is set only when the reply arrives, and one row
        // is the single transfer.
        waitFor(() -> screen.lvReport.getAdapter() != null && screen.lvReport.getAdapter().getCount() == 1);
        String rows = rows(screen.lvReport);
        // The member sees the 500 as a credit, with the distributor's name, Sunita Patil.
        assertTrue(rows, rows.contains("500") && rows.contains("Sunita Patil") && rows.contains(screen.getString(R.string.credit)));
    }

    @Test
    public void distributorSeesTheMembersTopUpAndItsDetails() throws Exception {
        backend.Backend.User distributor = signInWithProfile("9123456780");
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "500");
        MemberCreditDebit screen = Robolectric.buildActivity(MemberCreditDebit.class,
                tapReport(R.string.member_credit_debit_report)).setup().get();
        waitFor(() -> screen.lvReport.getAdapter() != null && screen.lvReport.getAdapter().getCount() == 1);
        // getView with no view to reuse builds a fresh row that can be read and clicked.
        View row = screen.lvReport.getAdapter().getView(0, null, screen.lvReport);
        assertTrue(screenText(row).contains("Ravi Kumar"));

        row.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberCreditDebitDetails.class.getName(), details.getComponent().getClassName());
        MemberCreditDebitDetails detailScreen = Robolectric.buildActivity(MemberCreditDebitDetails.class, details).setup().get();
        String text = screenText(detailScreen.findViewById(android.R.id.content));
        // The details screen shows the amount and the member's code RT1001.
        assertTrue(text, text.contains("500") && text.contains("RT1001"));
    }

    @Test
    public void anAdvanceIsShownUnpaid() throws Exception {
        backend.Backend.User distributor = signInWithProfile("9123456780");
        // The extra "1" argument marks the transfer as an advance.
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "500", "1");
        MemberCreditDebit screen = Robolectric.buildActivity(MemberCreditDebit.class,
                tapReport(R.string.member_credit_debit_report)).setup().get();
        waitFor(() -> screen.lvReport.getAdapter() != null && screen.lvReport.getAdapter().getCount() == 1);
        screen.lvReport.getAdapter().getView(0, null, screen.lvReport).performClick();
        // The row's data travels to the details screen as a serializable map under "Details".
        java.util.Map<?, ?> details = (java.util.Map<?, ?>) shadowOf(screen).getNextStartedActivity().getSerializableExtra("Details");
        assertEquals("1", details.get("is_advance"));
        // An advance starts with payment_status 0, unpaid.
        assertEquals("0", details.get("payment_status"));
    }

    @Test
    public void anEarlierRangeShowsNoTransfer() throws Exception {
        backend.Backend.User distributor = signInWithProfile("9123456780");
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "500");
        MemberCreditDebit screen = Robolectric.buildActivity(MemberCreditDebit.class,
                tapReport(R.string.member_credit_debit_report)).setup().get();
        waitFor(() -> screen.lvReport.getAdapter() != null && screen.lvReport.getAdapter().getCount() == 1);
        // Three days ago to yesterday excludes today's transfer, so the search must return
        // nothing.
        screen.txtFromDate.setText(day(-3));
        screen.txtToDate.setText(day(-1));
        // Counting calls first makes the wait below succeed only on the new search's reply, not on
        // the first load.
        int calls = SERVER.backend.calls.size();
        screen.btnSearch.performClick();
        waitFor(() -> SERVER.backend.calls.size() > calls && screen.lvReport.getAdapter().getCount() == 0);
        // With no rows, the empty view is shown instead of the list.
        assertEquals(View.VISIBLE, screen.empty_view.getVisibility());
    }
}
