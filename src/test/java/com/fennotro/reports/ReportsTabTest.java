/*
 * Checks that each Reports grid label starts the right screen for a distributor, and that a
 * retailer's grid has no member items. Some items open screens whose class is not asserted here.
 * For those, only the extra that selects the report's mode is checked.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Reports tab: each grid item opens its report screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTabTest extends ReportsTestSupport {

    /**
     * Fails if the label is missing from the grid or starts a different activity class.
     */
    private static void opens(int label, Class<?> screen) {
        Intent intent = tapReport(label);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void distributorGridOpensEveryReport() {
        signInWithProfile("9123456780");
        opens(R.string.transaction_history, TransactionHistory.class);
        opens(R.string.wallet_summary, WalletSummary.class);
        opens(R.string.my_earning, MyEarning.class);
        opens(R.string.commission_report, CommissionReport.class);
        opens(R.string.payment_history, FundRequestSummary.class);
        opens(R.string.todays_sales_report, TodaysSalesReport.class);
        opens(R.string.recharge_report, RechargeReport.class);
        opens(R.string.transaction_report, TransactionReport.class);
        // For this item only the isSelfReport extra is checked, not the class it starts.
        assertTrue(tapReport(R.string.credit_debit_report).getBooleanExtra("isSelfReport", false));
        opens(R.string.member_credit_debit_report, MemberCreditDebit.class);
        opens(R.string.member_report, MemberReport.class);
        opens(R.string.member_transaction_history, MemberTransactionHistory.class);
        // The profit and top-up items are told apart by a boolean extra each. MemberReportsTest
        // shows that both reach their screens through the member picker.
        assertTrue(tapReport(R.string.member_profit_report).getBooleanExtra("profit_report", false));
        assertTrue(tapReport(R.string.member_wallet_topup).getBooleanExtra("wallet_topup", false));
    }

    @Test
    public void retailerGridHasNoMemberReports() {
        signInWithProfile("9876543210");
        // tapReport throws an AssertionError when the label is absent, which is the pass case
        // here. If it returns instead, the IllegalStateException is not caught and fails the test.
        try {
            tapReport(R.string.member_report);
            throw new IllegalStateException("member report shown to a retailer");
        } catch (AssertionError expected) {
            // The message prefix comes from tapReport, so an unrelated assertion failure is not
            // mistaken for the expected one.
            assertTrue(expected.getMessage().startsWith("no Reports item"));
        }
    }
}
