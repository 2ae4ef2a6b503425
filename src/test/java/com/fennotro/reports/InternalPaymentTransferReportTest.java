/*
 * Opens the internal transfer report with nothing but a signed-in user and checks the one transfer
 * the backend seeds for that user. The row's view is built straight from the adapter, so its text
 * can be read without laying out the list.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The internal payment transfer report (no starter in the app's code: opened directly), with
 * the seeded credit from the admin into the user's recharge wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class InternalPaymentTransferReportTest extends AppTest {

    @Test
    public void listsTheTransfersIntoTheWallet() {
        signIn("9876543210");
        InternalPaymentTransferReport report = Robolectric.buildActivity(InternalPaymentTransferReport.class).setup().get();
        // The transfer list loads asynchronously. Exactly one row means only the seeded credit is
        // listed.
        waitFor(() -> report.lvTransactions.getAdapter() != null && report.lvTransactions.getAdapter().getCount() == 1);

        View row = report.lvTransactions.getAdapter().getView(0, null, report.lvTransactions);
        String shown = screenText(row);
        // The row has to show the transaction number, the rupee amount, who credited it and the
        // localized credit label, all together.
        assertTrue(shown, shown.contains("Tx. No. IT900301") && shown.contains("\u20B9 750")
                && shown.contains("Credited by:") && shown.contains("ADMIN")
                && shown.contains(report.getString(R.string.credit)));
    }
}
