/*
 * Drives the AEPS transaction history screen against the backend data seeded for the signed-in
 * user. open() builds the activity and waits until its adapter holds the two seeded rows. row()
 * inflates a row straight from that adapter, so a test can read and click it without a layout
 * pass. One test follows the done row through the details screen to the receipt and its PDF
 * download. The other presses check-status on the pending row and waits for the list to reload.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The AEPS transaction history, a row opening its details and receipt, the check-status button. */
@RunWith(RobolectricTestRunner.class)
public class AEPSTransactionHistoryTest extends AepsTest {

    /** As the AEPS menu's transaction-history tile opens it; the seed has a pending and a done row. */
    private AEPSTransactionHistory open() {
        // setup() runs create, start and resume, so the list load starts here. The adapter is only
        // ready once that load returns, which is why the next line waits.
        AEPSTransactionHistory history = Robolectric.buildActivity(AEPSTransactionHistory.class).setup().get();
        waitFor(() -> history.transactionList.getAdapter() != null && history.transactionList.getAdapter().getCount() == 2);
        return history;
    }

    private static View row(AEPSTransactionHistory history, int position) {
        // A null convertView makes the adapter inflate a fresh row on every call. A row taken
        // before a reload keeps the old data, so the check-status test calls row() again after the
        // list refreshes.
        return history.transactionList.getAdapter().getView(position, null, history.transactionList);
    }

    @Test
    public void rowOpensTheTransactionDetailsAndItsReceipt() {
        signIn("9876543210");
        AEPSTransactionHistory history = open();

        // Position 1 is the done row AE900501. Position 0 is the pending one, as
        // checkStatusSettlesThePendingWithdrawal shows.
        View row = row(history, 1);
        assertTrue(screenText(row), screenText(row).contains("AE900501"));
        row.performClick();

        // getNextStartedActivity pops the intent the click started. The details screen is then
        // built from that same intent, so it gets the extras the history row put there.
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(AEPSTransactionHistoryDetails.class.getName(), next.getComponent().getClassName());
        AEPSTransactionHistoryDetails details = Robolectric.buildActivity(AEPSTransactionHistoryDetails.class, next).setup().get();
        String shown = screenText(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("334455667788") && shown.contains("State Bank of India"));

        details.findViewById(R.id.btnReceipt).performClick();
        Intent receiptIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(AEPSReceipt.class.getName(), receiptIntent.getComponent().getClassName());
        AEPSReceipt receipt = Robolectric.buildActivity(AEPSReceipt.class, receiptIntent).setup().get();
        // The receipt repeats the done row's amount, RRN and id. Its Aadhaar number shows only the
        // last four digits.
        assertEquals("2500.00", receipt.amountView.getText().toString());
        assertEquals("334455667788", receipt.rrnView.getText().toString());
        assertEquals("AE900501", receipt.transactionIdView.getText().toString());
        assertEquals(receipt.getString(R.string.success), receipt.statusView.getText().toString());
        assertEquals("XXXXXXXX1234", receipt.aadhaarView.getText().toString());
        assertEquals(receipt.getString(R.string.rupee) + " 8000.00", receipt.accountBalanceView.getText().toString());
        // accountNoLayout is hidden for this row. The assertSame checks below prove that the shown
        // fields and the hidden rows still sit inside receiptLayout.
        assertEquals(View.GONE, receipt.accountNoLayout.getVisibility());
        // The PDF is drawn from linear_layout, which holds the fields and the rows the code hides.
        assertSame(receipt.amountView, receipt.receiptLayout.findViewById(R.id.tvAmount));
        assertSame(receipt.statusView, receipt.receiptLayout.findViewById(R.id.tvStatus));
        assertSame(receipt.aadhaarLayout, receipt.receiptLayout.findViewById(R.id.aadhaar_layout));
        assertSame(receipt.aadhaarView, receipt.aadhaarLayout.findViewById(R.id.tvAadhaarNumber));
        // The download menu item ends in a started activity of type application/pdf. That lets the
        // test see a PDF was produced without opening it.
        shadowOf(receipt).clickMenuItem(R.id.miDownloadReceipt);
        assertEquals("application/pdf", shadowOf(receipt).getNextStartedActivity().getType());
    }

    @Test
    public void checkStatusSettlesThePendingWithdrawal() {
        Backend.User user = signIn("9876543210");
        AEPSTransactionHistory history = open();

        View pending = row(history, 0);
        // Only the pending row carries a visible btnCheckStatus. Once the transaction settles, the
        // button turns GONE.
        assertEquals(history.getString(R.string.pending), ((TextView) pending.findViewById(R.id.tvStatus)).getText().toString());
        View checkStatus = pending.findViewById(R.id.btnCheckStatus);
        assertEquals(View.VISIBLE, checkStatus.getVisibility());
        checkStatus.performClick();

        // The status check is asynchronous, so the test waits for a toast to exist before reading
        // its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Transaction AE900502 is Success", ShadowToast.getTextOfLatestToast());
        // The list reloads with the row done; the withdrawal reached the AEPS wallet.
        waitFor(() -> history.transactionList.getAdapter().getCount() == 2
                && screenText(row(history, 0)).contains(history.getString(R.string.success)));
        // The row is inflated again from the refreshed adapter, so GONE here reflects the settled
        // status and not the old view.
        assertEquals(View.GONE, row(history, 0).findViewById(R.id.btnCheckStatus).getVisibility());
        // user.wallets is the backend's own record. The check proves the server credited the
        // wallet, not just that the screen redrew.
        assertEquals(new BigDecimal("2500.00"), user.wallets.get(Backend.AEPS));
    }
}
