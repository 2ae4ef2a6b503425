/*
 * Tests InternalPaymentTransfer opened to move money from the DMT wallet to the recharge wallet.
 * open() builds the screen with the from and to wallet extras and waits until the charges are
 * shown. One test confirms, passes the PIN and checks both balances. The other tries an amount
 * over the DMT balance and shows that the form refuses it before any activity starts or the server
 * is called.
 */
package com.fennotro.banking.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennotro.banking.aeps.AepsTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.wallet.WalletTypes;
import backend.Backend;

/** Moving money from the DMT wallet to the recharge wallet (the menu's option 2). */
@RunWith(RobolectricTestRunner.class)
public class InternalPaymentTransferTest extends AepsTest {

    private InternalPaymentTransfer open() {
        // As DialogOptionClickListener(2) opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalPaymentTransfer.class)
                .putExtra("from_wallet", WalletTypes.DMT).putExtra("to_wallet", WalletTypes.RECHARGE);
        ActivityController<InternalPaymentTransfer> controller = Robolectric.buildActivity(InternalPaymentTransfer.class, intent).setup();
        InternalPaymentTransfer screen = controller.get();
        // A charges text that is not empty marks the end of the screen's loading, so the balance
        // and the form can be read after this.
        waitFor(() -> screen.tvCharges.getText().length() > 0);
        return screen;
    }

    @Test
    public void dmtToRechargeMovesTheMoneyAfterThePin() {
        Backend.User user = signIn("9876543210");
        InternalPaymentTransfer screen = open();
        // The DMT balance shown is 2000.00, and the transfer below is checked against it.
        assertEquals("2000.00", screen.tvDMTWalletBalance.getText().toString());

        screen.txtAmount.setText("500");
        screen.btnTransfer.performClick();
        clickInLatestDialog(screen.getString(R.string.yes));
        passPinGate(screen, "isDMTIFT");
        waitFor(screen::isFinishing);

        assertEquals("Amount transferred successfully", ShadowToast.getTextOfLatestToast());
        // 500 moves across: DMT goes from 2000.00 to 1500.00, and the recharge wallet, held as
        // Backend.MAIN, ends at 5500.00.
        assertEquals(new BigDecimal("1500.00"), user.wallets.get(Backend.DMT));
        assertEquals(new BigDecimal("5500.00"), user.wallets.get(Backend.MAIN));
    }

    @Test
    public void amountOverTheDmtBalanceIsRefusedOnTheScreen() {
        signIn("9876543210");
        InternalPaymentTransfer screen = open();
        // One paisa over the shown 2000.00 balance, so this is the smallest amount that is
        // refused.
        screen.txtAmount.setText("2000.01");
        screen.btnTransfer.performClick();

        assertEquals(screen.getString(R.string.amount_should_be_less_than_or_equal_to_balance), screen.txtAmount.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The amount error stops the flow before the confirmation, so no PIN screen starts and no
        // transfer call reaches the server.
        assertTrue(!SERVER.backend.calls.contains("INTERNAL_TRANSFER"));
    }
}
