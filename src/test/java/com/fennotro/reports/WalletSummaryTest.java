/*
 * Checks the wallet ledger opened from the Reports tab. A 199 recharge must leave two entries with
 * running balances. Tapping the second entry starts the details screen, which is built from that
 * intent and must name the recharged number.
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

/** Wallet ledger: from the Reports tab's "Wallet summary" to an entry's details. */
@RunWith(RobolectricTestRunner.class)
public class WalletSummaryTest extends ReportsTestSupport {

    @Test
    public void rechargeDebitShowsInTheLedgerAndOpensItsDetails() throws Exception {
        backend.Backend.User user = signInWithProfile("9876543210");
        ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        WalletSummary screen = Robolectric.buildActivity(WalletSummary.class,
                tapReport(R.string.wallet_summary)).setup().get();
        waitFor(() -> screen.summaryList.getVisibility() == View.VISIBLE && screen.summaryList.getAdapter() != null
                && screen.summaryList.getAdapter().getCount() > 0);
        String rows = rows(screen.summaryList);
        // The recharge's debit, then its commission's credit.
        assertEquals(2, screen.summaryList.getAdapter().getCount());
        // The balance was 5000 before the recharge. 5000 minus 199 gives 4801.00, and the 5.97
        // commission then brings it to 4806.97.
        assertTrue(rows, rows.contains("199.00") && rows.contains("4801.00") && rows.contains("4806.97"));

        // Position 1 is the commission credit. Its details are still expected to show the
        // recharged number.
        screen.summaryList.performItemClick(screen.summaryList.getAdapter().getView(1, null, screen.summaryList), 1, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(WalletSummaryDetails.class.getName(), details.getComponent().getClassName());
        WalletSummaryDetails detailScreen = Robolectric.buildActivity(WalletSummaryDetails.class, details).setup().get();
        String text = screenText(detailScreen.findViewById(android.R.id.content));
        assertTrue(text, text.contains("9812345678"));
    }
}
