/*
 * Checks settling the AEPS wallet into the main recharge wallet through SettlementTransfer. open()
 * builds the screen with the SettlementType extra that the settlement dialog would pass.
 * transfer() types an amount, confirms and passes the PIN gate flagged isWalletSettlement. The
 * tests cover a full settlement, an amount over the balance, and an empty amount.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settlement.SettlementTypes;
import backend.Backend;

/** Settling the AEPS wallet into the recharge wallet (settlement dialog, recharge option). */
@RunWith(RobolectricTestRunner.class)
public class SettlementTransferTest extends AepsTest {

    private SettlementTransfer open() {
        // As DialogOptionClickListener(0) / SettlementOptionListener(0) open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementTransfer.class)
                .putExtra("SettlementType", SettlementTypes.RECHARGE);
        // The RECHARGE type is what the title assertion in the first test depends on.
        return Robolectric.buildActivity(SettlementTransfer.class, intent).setup().get();
    }

    private void transfer(SettlementTransfer screen, String amount) {
        // transfer() does not wait for anything. Each caller waits for the outcome it expects: the
        // screen finishing, or a toast.
        screen.amountInput.setText(amount);
        screen.transferButton.performClick();
        clickInLatestDialog(screen.getString(R.string.yes));
        passPinGate(screen, "isWalletSettlement");
    }

    @Test
    public void settlesTheAepsWalletIntoTheRechargeWallet() {
        Backend.User user = signIn("9876543210");
        SettlementTransfer screen = open();
        assertEquals(screen.getString(R.string.transfer_to_main_wallet), screen.getSupportActionBar().getTitle());
        transfer(screen, "1000");
        waitFor(screen::isFinishing);

        assertEquals("Settlement done", ShadowToast.getTextOfLatestToast());
        // The wallet starts at 1500.00, so settling 1000 leaves 500.00. MAIN reaching 6000.00
        // shows the same settlement credited the main wallet.
        assertEquals(new BigDecimal("500.00"), user.wallets.get(Backend.AEPS));
        assertEquals(new BigDecimal("6000.00"), user.wallets.get(Backend.MAIN));
    }

    @Test
    public void amountOverTheAepsBalanceIsRefusedAndTheScreenStays() {
        Backend.User user = signIn("9876543210");
        SettlementTransfer screen = open();
        // 1500.01 is one paisa over the 1500.00 balance, the smallest amount that should be
        // refused.
        transfer(screen, "1500.01");
        // The refusal arrives only after the confirm dialog and PIN gate have passed, so the test
        // waits for the toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Insufficient AEPS wallet balance", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused settlement leaves the wallet at its full 1500.00.
        assertEquals(new BigDecimal("1500.00"), user.wallets.get(Backend.AEPS));
    }

    @Test
    public void emptyAmountAsksForAnAmount() {
        signIn("9876543210");
        SettlementTransfer screen = open();
        // No amount is typed, so the empty-amount check on the field is the first thing the press
        // meets.
        screen.transferButton.performClick();
        assertEquals(screen.getString(R.string.please_enter_amount), screen.amountInput.getError().toString());
    }
}
