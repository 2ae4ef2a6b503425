/*
 * Tests the DMT history screens of both kinds. A row click opens the details screen, and from the
 * details the receipt and the dispute form open. Each step builds the next screen from the intent
 * the previous one started, so extras such as the transaction id and the amount must pass along
 * the chain. On the receipts the tests check that the fields the code fills are the very views
 * inside the layout drawn to PDF, and that the download menu item starts a PDF intent.
 */
package com.fennotro.banking.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTReceipt;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistoryDetails;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Dispute1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A history row opens its details, which open the receipt and the dispute form. */
@RunWith(RobolectricTestRunner.class)
public class DmtHistoryTest extends AppTest {

    private static View firstRow(ListView list) {
        // The wait ends only when the adapter exists and holds exactly one row, so a list that has
        // not loaded yet, or one with extra rows, keeps waiting until the timeout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a new row, so the listeners the adapter
        // attaches are present on it.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void historyRowOpensDetailsReceiptAndDispute() {
        signIn("9876543210");
        DMTTransactionHistory history = Robolectric.buildActivity(DMTTransactionHistory.class).setup().get();
        View row = firstRow(history.transactionList);
        // The row's operator line and the details' mode row show the transfer's mode; the bank row its bank.
        assertEquals("IMPS", ((TextView) row.findViewById(R.id.tvOperator)).getText().toString());
        // Clicking the row starts the details screen as a plain start, and that start is read
        // next.
        row.performClick();
        Intent toDetails = shadowOf(history).getNextStartedActivity();
        assertEquals(DMTTransactionHistoryDetails.class.getName(), toDetails.getComponent().getClassName());

        DMTTransactionHistoryDetails details = Robolectric.buildActivity(DMTTransactionHistoryDetails.class, toDetails).setup().get();
        String text = screenText(details.getWindow().getDecorView());
        // The text must hold the transaction id, the success string and the figure 4525 all at
        // once; it is passed as the message so a failure prints the whole screen.
        assertTrue(text, text.contains("DMT900") && text.contains(details.getString(R.string.success)) && text.contains("4525"));
        assertEquals("State Bank of India", ((TextView) details.findViewById(R.id.tvBank)).getText().toString());
        assertEquals("IMPS", ((TextView) details.findViewById(R.id.tvMode)).getText().toString());

        details.findViewById(R.id.btnReceipt).performClick();
        Intent toReceipt = shadowOf(details).getNextStartedActivity();
        assertEquals(DMTReceipt.class.getName(), toReceipt.getComponent().getClassName());
        // The receipt receives the amount as a preformatted string extra, not as a number.
        assertEquals("4500.00", toReceipt.getStringExtra("SuccessAmount"));
        DMTReceipt receipt = Robolectric.buildActivity(DMTReceipt.class, toReceipt).setup().get();
        assertTrue(screenText(receipt.getWindow().getDecorView()).contains("BR900"));
        // The PDF is drawn from linear_layout, which holds the fields and the rows the code hides.
        assertSame(receipt.amountText, receipt.receiptLayout.findViewById(R.id.tvAmount));
        assertSame(receipt.statusText, receipt.receiptLayout.findViewById(R.id.tvStatus));
        assertSame(receipt.beneNameLayout, receipt.receiptLayout.findViewById(R.id.beneNameLayout));
        assertSame(receipt.beneficiaryNameText, receipt.beneNameLayout.findViewById(R.id.tvBeneficiaryName));
        // The download menu item starts an activity whose intent has the PDF MIME type.
        shadowOf(receipt).clickMenuItem(R.id.miDownloadReceipt);
        assertEquals("application/pdf", shadowOf(receipt).getNextStartedActivity().getType());

        // The same details screen is reused after the receipt has opened; the dispute button
        // starts its own activity.
        details.findViewById(R.id.btnRaiseDispute).performClick();
        Intent toDispute = shadowOf(details).getNextStartedActivity();
        assertEquals(Dispute1.class.getName(), toDispute.getComponent().getClassName());
        Dispute1 dispute = Robolectric.buildActivity(Dispute1.class, toDispute).setup().get();
        // The dispute form is prefilled with the transaction id carried in the details' intent.
        assertEquals("DMT900", dispute.transactionIdField.getText().toString());
    }

    @Test
    public void pay2NewHistoryRowOpensDetailsAndReceipt() {
        signIn("9876543210");
        // The Pay2New history is opened with isDMT set to true.
        Pay2NewDMTTransactionHistory history = Robolectric.buildActivity(Pay2NewDMTTransactionHistory.class,
                new Intent().putExtra("isDMT", true)).setup().get();
        firstRow(history.transactionListView).performClick();
        Intent toDetails = shadowOf(history).getNextStartedActivity();
        assertEquals(Pay2NewDMTTransactionHistoryDetails.class.getName(), toDetails.getComponent().getClassName());

        Pay2NewDMTTransactionHistoryDetails details = Robolectric.buildActivity(Pay2NewDMTTransactionHistoryDetails.class, toDetails).setup().get();
        assertTrue(screenText(details.getWindow().getDecorView()).contains("DMT900"));
        details.findViewById(R.id.btnViewReceipt).performClick();
        Intent toReceipt = shadowOf(details).getNextStartedActivity();
        assertEquals(Pay2NewDMTReceipt.class.getName(), toReceipt.getComponent().getClassName());
        Pay2NewDMTReceipt receipt = Robolectric.buildActivity(Pay2NewDMTReceipt.class, toReceipt).setup().get();
        assertSame(receipt.amountView, receipt.receiptLayout.findViewById(R.id.tvAmount));
        assertSame(receipt.statusView, receipt.receiptLayout.findViewById(R.id.tvStatus));
        // The mode view sits inside modeLayout, which is itself inside the receipt, so showing or
        // hiding that layout controls whether the mode is drawn.
        assertSame(receipt.modeView, receipt.modeLayout.findViewById(R.id.tvMode));
        shadowOf(receipt).clickMenuItem(R.id.miDownloadReceipt);
        assertEquals("application/pdf", shadowOf(receipt).getNextStartedActivity().getType());
    }
}
