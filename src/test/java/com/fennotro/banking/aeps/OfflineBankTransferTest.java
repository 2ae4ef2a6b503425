/*
 * Checks an offline bank transfer out of the AEPS wallet and the report that lists it. open()
 * builds the transfer screen and waits for its bank list. The first test picks a bank, confirms,
 * passes the PIN gate, then opens the report and reads the new row. The second leaves the bank
 * unchosen and checks that no transfer call reaches the backend.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** An offline bank transfer out of the AEPS wallet, and its report. */
@RunWith(RobolectricTestRunner.class)
public class OfflineBankTransferTest extends AepsTest {

    private OfflineBankTransfer open() {
        // As SettlementOptionListener's offline-transfer option opens it.
        OfflineBankTransfer screen = Robolectric.buildActivity(OfflineBankTransfer.class).setup().get();
        // The bank suggestions load asynchronously, and the pick needs them present.
        waitFor(() -> !screen.bankList.isEmpty());
        return screen;
    }

    @Test
    public void transferToAChosenBankShowsInTheReport() {
        Backend.User user = signIn("9876543210");
        OfflineBankTransfer screen = open();
        // The user types the bank and picks the suggestion.
        screen.bankAutoComplete.setText("HDFC Bank", false);
        // As in EkoAEPSSettlementTest, the listener is called directly with position and id 1 and
        // null parent and view. This is the step that records the chosen bank.
        screen.bankAutoComplete.getOnItemClickListener().onItemClick(null, null, 1, 1);
        screen.amountInput.setText("700");
        screen.transferButton.performClick();
        clickInLatestDialog(screen.getString(R.string.yes));
        passPinGate(screen, "isOfflineBankTransfer");
        // The screen finishes only after the transfer request returns, so the toast and the wallet
        // are read after that.
        waitFor(screen::isFinishing);

        assertEquals("Transfer request submitted", ShadowToast.getTextOfLatestToast());
        // The wallet starts at 1500.00, so the 700 transferred leaves 800.00.
        assertEquals(new BigDecimal("800.00"), user.wallets.get(Backend.AEPS));

        OfflineBankTransferReport report = Robolectric.buildActivity(OfflineBankTransferReport.class).setup().get();
        waitFor(() -> report.transactionList.getAdapter() != null && report.transactionList.getAdapter().getCount() == 1);
        report.transactionList.measure(0, 0);
        report.transactionList.layout(0, 0, 1000, 2000);
        // The report is a fresh activity that loads from the backend, so a row showing the amount
        // and bank proves the transfer was stored.
        String row = screenText(report.transactionList.getAdapter().getView(0, null, report.transactionList));
        assertTrue(row, row.contains("700") && row.contains("HDFC Bank"));
    }

    @Test
    public void noBankChosenIsRefused() {
        signIn("9876543210");
        OfflineBankTransfer screen = open();
        screen.amountInput.setText("700");
        screen.transferButton.performClick();
        assertEquals(screen.getString(R.string.please_enter_bank), ShadowToast.getTextOfLatestToast());
        // SERVER.backend.calls records each backend call by name. With no bank chosen, the screen
        // stops at its own check and never sends BANK_TRANSFER.
        assertTrue(!SERVER.backend.calls.contains("BANK_TRANSFER"));
    }
}
