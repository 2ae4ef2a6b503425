/*
 * Tests recharge history reached from the Reports tab. A seeded recharge must show in the list,
 * and the chain goes on from the row to its details, then to the receipt with its PDF export, then
 * to the dispute screen, each built from the previous screen's started intent. Further tests check
 * that a recharge id with the CMS flag queries the CMS history endpoint, and that a number search
 * with no match shows the empty view. The fake backend's call log is used to wait for requests and
 * to check which endpoint was called.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fennotro.home.BillPaymentReceipt;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Dispute1;

import backend.ReportsFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Recharge history and the receipt and its PDF: from the Reports tab's "Transaction history". */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest extends ReportsTestSupport {

    /**
     * The visible list is taken as the sign that the first load has finished.
     */
    private TransactionHistory open() {
        Intent intent = tapReport(R.string.transaction_history);
        TransactionHistory screen = Robolectric.buildActivity(TransactionHistory.class, intent).setup().get();
        waitFor(() -> screen.transactionList.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void rechargeShowsInHistoryAndOpensDetailsReceiptAndDispute() throws Exception {
        backend.Backend.User user = signInWithProfile("9876543210");
        // The returned id is the one the list, the receipt, the PDF name and the dispute intent
        // must all carry.
        String txnId = ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        TransactionHistory screen = open();
        ListView list = screen.transactionList;
        // Exactly one row: the recharge just seeded.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String text = screenText(row);
        assertTrue(text, text.contains("9812345678") && text.contains("Airtel") && text.contains(txnId));

        row.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransactionHistoryDetails.class.getName(), details.getComponent().getClassName());
        TransactionHistoryDetails detailScreen = Robolectric.buildActivity(TransactionHistoryDetails.class, details).setup().get();
        // The seeded recharge is expected to read as the localized success status.
        assertEquals(screen.getString(R.string.success), detailScreen.statusView.getText().toString());
        assertEquals("9812345678", detailScreen.numberView.getText().toString());

        detailScreen.receiptButton.performClick();
        Intent receipt = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals(BillPaymentReceipt.class.getName(), receipt.getComponent().getClassName());
        BillPaymentReceipt receiptScreen = Robolectric.buildActivity(BillPaymentReceipt.class, receipt).setup().get();
        String receiptText = screenText(receiptScreen.findViewById(android.R.id.content));
        assertTrue(receiptText, receiptText.contains("9812345678") && receiptText.contains(txnId));
        // The receipt (linear_layout, which holds its fields) is saved as a PDF in Documents
        // and handed to a viewer.
        assertSame(receiptScreen.amountView, receiptScreen.receiptLayout.findViewById(R.id.tvAmount));
        assertSame(receiptScreen.statusView, receiptScreen.receiptLayout.findViewById(R.id.tvStatus));
        assertSame(receiptScreen.consumerNameView, receiptScreen.consumerNameLayout.findViewById(R.id.tvConsumerName));
        // The download menu item writes the PDF through the content resolver, then starts a viewer
        // for it.
        shadowOf(receiptScreen).clickMenuItem(R.id.miDownloadReceipt);
        Intent viewer = shadowOf(receiptScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The first MediaStore insert names the file after the recharged number and the
        // transaction id, for example 9812345678 (id).pdf.
        assertEquals("9812345678 (" + txnId + ").pdf", shadowOf(receiptScreen.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        detailScreen.disputeButton.performClick();
        Intent dispute = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals(Dispute1.class.getName(), dispute.getComponent().getClassName());
        // The dispute screen receives the transaction id as TransactionID.
        assertEquals(txnId, dispute.getStringExtra("TransactionID"));
    }

    @Test
    public void aRechargeIdWithTheCmsFlagIsLookedUpInTheCmsHistory() {
        signInWithProfile("9876543210");
        // The intent is built by hand with the recharge_id and isCMS extras. The Reports tab would
        // not set these.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TransactionHistory.class)
                .putExtra("recharge_id", "1001").putExtra("isCMS", true);
        Robolectric.buildActivity(TransactionHistory.class, intent).setup();
        // It waits for the first backend request. The next line then requires that exactly that
        // one endpoint was called.
        waitFor(() -> !SERVER.backend.calls.isEmpty());
        assertEquals(java.util.Arrays.asList("cmsTransactionHistoryUrl"), SERVER.backend.calls);
    }

    @Test
    public void numberSearchWithNoMatchShowsTheEmptyView() throws Exception {
        backend.Backend.User user = signInWithProfile("9876543210");
        ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        TransactionHistory screen = open();
        ((EditText) screen.findViewById(R.id.txtNumber)).setText("9000000000");
        // The count is taken before the click, so the wait below waits for the search request and
        // not the initial load.
        int calls = SERVER.backend.calls.size();
        ((Button) screen.findViewById(R.id.btnSearch)).performClick();
        waitFor(() -> SERVER.backend.calls.size() > calls && screen.transactionList.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
    }
}
