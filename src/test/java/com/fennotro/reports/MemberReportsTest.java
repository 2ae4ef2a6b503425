/*
 * Covers a distributor's member reports. Each test signs the distributor in, may seed activity for
 * the member RT1001 on the fake backend, and reaches a member screen through the Reports tab. The
 * member-scoped reports all go through the same picker, which pickRavi drives. The picker's
 * started intent is then used to build the target screen, so the test also checks which class and
 * extras each report item leads to.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennotro.rechargedrive.R;

import backend.ReportsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member reports: a distributor's member list, a member's history, profit and top-ups. */
@RunWith(RobolectricTestRunner.class)
public class MemberReportsTest extends ReportsTestSupport {

    /**
     * Signs in as the distributor, then records a 199 recharge on the retailer account 9876543210,
     * which is the member Ravi. The member's reports therefore have exactly one recharge to show.
     */
    private backend.Backend.User memberRecharged() throws Exception {
        backend.Backend.User distributor = signInWithProfile("9123456780");
        ReportsFixture.recharge(SERVER.backend, SERVER.backend.usersByMobile.get("9876543210"), "1", "1", "9812345678", "199");
        return distributor;
    }

    /** Opens the member picker from this Reports item and taps the member Ravi Kumar (RT1001). */
    private Intent pickRavi(int label) {
        // Every member report opens this same picker. The intent from tapReport carries whatever
        // extras decide where a picked member leads.
        MemberTransactionHistory picker = Robolectric.buildActivity(MemberTransactionHistory.class,
                tapReport(label)).setup().get();
        // The distributor has two seeded members, so a count of 2 means the list is fully loaded.
        waitFor(() -> picker.recyclerView.getAdapter() != null && picker.recyclerView.getAdapter().getCount() == 2);
        ListView list = picker.recyclerView;
        // The member is found by customer id in the row text rather than by position, so the order
        // of the list does not matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (screenText(row).contains("RT1001")) {
                row.performClick();
                return shadowOf(picker).getNextStartedActivity();
            }
        }
        // Reached only when no row mentions RT1001.
        throw new AssertionError("RT1001 not listed");
    }

    @Test
    public void memberReportListsTheDistributorsMembers() throws Exception {
        signInWithProfile("9123456780");
        MemberReport screen = Robolectric.buildActivity(MemberReport.class, tapReport(R.string.member_report)).setup().get();
        waitFor(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getCount() == 2);
        String rows = rows(screen.recyclerView);
        // Both members must appear: Ravi by name and mobile, Amit by name.
        assertTrue(rows, rows.contains("Ravi") && rows.contains("9876543210") && rows.contains("Amit"));
    }

    @Test
    public void memberHistoryShowsTheMembersRecharge() throws Exception {
        memberRecharged();
        Intent details = pickRavi(R.string.member_transaction_history);
        assertEquals(MemberTransactionHistoryDetails.class.getName(), details.getComponent().getClassName());
        MemberTransactionHistoryDetails screen = Robolectric.buildActivity(MemberTransactionHistoryDetails.class, details).setup().get();
        waitFor(() -> screen.transactionList.getAdapter() != null && screen.transactionList.getAdapter().getCount() == 1);
        // The one history row is the recharge memberRecharged seeded, identified by its recharged
        // number.
        assertTrue(rows(screen.transactionList).contains("9812345678"));
    }

    @Test
    public void memberProfitReportShowsTheMembersEarning() throws Exception {
        memberRecharged();
        Intent profit = pickRavi(R.string.member_profit_report);
        assertEquals(MemberProfitReport.class.getName(), profit.getComponent().getClassName());
        MemberProfitReport screen = Robolectric.buildActivity(MemberProfitReport.class, profit).setup().get();
        waitFor(() -> screen.lvReport.getAdapter() != null && screen.lvReport.getAdapter().getCount() == 1);
        assertTrue(rows(screen.lvReport).contains("9812345678"));
        // 5.97 is the commission on the 199 recharge, 3% of 199. It is the same credit
        // WalletSummaryTest sees move the balance from 4801.00 to 4806.97.
        assertEquals("₹ 5.97", screen.tvCommission.getText().toString());
    }

    @Test
    public void memberWalletTopupShowsTheTransferAndTheFundRequest() throws Exception {
        backend.Backend.User distributor = signInWithProfile("9123456780");
        // The distributor credits 500 to RT1001. This is the first of the three rows the top-up
        // screen must list.
        ReportsFixture.fundTransfer(SERVER.backend, distributor, "RT1001", "500");
        // Ravi himself sends his distributor money.
        backend.Backend.User member = SERVER.backend.userById("RT1001");
        ReportsFixture.retailerTransfer(SERVER.backend, member, "DT2001", "300");
        // The third row is an approved request for 2000 under UTR445566.
        ReportsFixture.approvedFundRequest(SERVER.backend, member, "UTR445566", "2000");
        Intent topup = pickRavi(R.string.member_wallet_topup);
        assertEquals(WalletTopup.class.getName(), topup.getComponent().getClassName());
        WalletTopup screen = Robolectric.buildActivity(WalletTopup.class, topup).setup().get();
        // Three rows: the incoming transfer, the outgoing transfer and the fund request.
        waitFor(() -> screen.fundRequestList.getAdapter() != null && screen.fundRequestList.getAdapter().getCount() == 3);
        String rows = rows(screen.fundRequestList);
        assertTrue(rows, rows.contains("500") && rows.contains("FUND TRANSFER") && rows.contains("Credited by:"));
        // Each transfer names the one who made it.
        assertTrue(rows, rows.contains(distributor.name + "\nCredit") && rows.contains(member.name + "\nDebit"));
        // The member's own fund request, approved: its UTR and the bank it was paid to.
        String bank = SERVER.backend.seed("addmoney").getJSONArray("to_banks").getJSONObject(0).getString("name");
        assertTrue(rows, rows.contains("Tx. No. UTR445566") && rows.contains(bank) && rows.contains("Approved"));
    }
}
