/*
 * Drives AddMoneyCashfree through checkout. The test signs in, opens the screen with only net
 * banking enabled, picks the first payment mode, enters 600 and pays, then reads back the order
 * the server created. The Cashfree SDK's test outcome flag is static and decides whether checkout
 * comes back paid; the After method resets it to unpaid so it can't leak into later tests. A paid
 * checkout closes the screen, and the wallet changes only once reportPaid acts as Cashfree's
 * notification. A cancelled checkout leaves the order "created" and the balance at 5000.00.
 */
package com.fennotro.add_money.cashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.cashfree.pg.api.CFPaymentGatewayService;
import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Cashfree drop-in checkout (the chooser's Cashfree row, PaymentOptionClickListener's
 * default gateway). The Cashfree SDK stand-in answers cancelled unless the test sets it paid.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyCashfreeTest extends AppTest {

    /**
     * Holds the screen the current test opened, so the test can still check it after pay returns.
     */
    private AddMoneyCashfree screen;

    @After
    public void unpaidAgain() {
        CFPaymentGatewayService.setTestOutcomePaid(false);
    }

    /** Opens the screen as the chooser does (net banking offered), picks it and pays 600; returns the order id. */
    private String pay() {
        signIn("9876543210");
        // Every payment-mode flag and message is passed explicitly, and net banking is the only
        // flag set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyCashfree.class)
                .putExtra("netbanking", true).putExtra("debit_card", false).putExtra("upi", false)
                .putExtra("wallet", false).putExtra("credit_card", false).putExtra("upi_msg", "")
                .putExtra("nb_msg", "").putExtra("cc_msg", "").putExtra("dc_msg", "").putExtra("wallet_msg", "");
        screen = Robolectric.buildActivity(AddMoneyCashfree.class, intent).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        ListView modes = screen.findViewById(R.id.lvPaymentModes);
        // Selects row 0 through the list's item-click path, using a newly built row view.
        modes.performItemClick(modes.getAdapter().getView(0, null, modes), 0, 0);
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("600");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // Waits for the server to record an order, then takes the order id as the first key of
        // payments.
        waitFor(() -> !AddMoneyApi.state(SERVER.backend).payments.isEmpty());
        return AddMoneyApi.state(SERVER.backend).payments.keySet().iterator().next();
    }

    @Test
    public void paidCheckoutClosesTheScreenAndCashfreesReportCredits() {
        CFPaymentGatewayService.setTestOutcomePaid(true);
        String orderId = pay();
        waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.amount_added_successfully), ShadowToast.getTextOfLatestToast());
        // Cashfree's own notification to the server.
        assertTrue(AddMoneyApi.reportPaid(SERVER.backend, orderId));
        assertEquals(new BigDecimal("5600.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void cancelledCheckoutKeepsTheScreenAndTheBalance() {
        String orderId = pay();
        waitFor(() -> true);
        assertFalse(screen.isFinishing());
        assertEquals("created", AddMoneyApi.state(SERVER.backend).payments.get(orderId).status);
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        signIn("9876543210");
        // Opened without extras; the minimum text still loads, and the amount check runs before
        // any CASHFREE_ORDER_URL call.
        screen = Robolectric.buildActivity(AddMoneyCashfree.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        amount.setText("60");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // 60 is under the 100 minimum, so the field's error is exactly the minimum text.
        assertEquals(minimum, String.valueOf(amount.getError()));
        assertFalse(SERVER.backend.calls.contains("CASHFREE_ORDER_URL"));
    }
}
