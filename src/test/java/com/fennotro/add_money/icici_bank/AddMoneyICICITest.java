/*
 * Covers the ICICI UPI-app screen. open signs in, installs the UPI app host and waits for the
 * minimum-amount hint. pay types an amount, taps Pay and returns the chooser request the screen
 * started. The success and failure tests answer that request with the link's tr reference, as a
 * UPI app would, and then read the main wallet from the backend. The last test shows that the
 * minimum check runs on the form, before any ICICI_UPI call reaches the server.
 */
package com.fennotro.add_money.icici_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.add_money.UpiAppHost;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Add money with the ICICI UPI link, paid in a UPI app (chooser option 0, no extras). */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyICICITest extends AppTest {

    /**
     * Returns only after the minimum hint shows, which is when the screen's settings have loaded
     * and a payment can be tried.
     */
    private AddMoneyICICI open() {
        signIn("9876543210");
        UpiAppHost.install();
        AddMoneyICICI screen = Robolectric.buildActivity(AddMoneyICICI.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    /**
     * Used only with amounts at or above the minimum of 100, because it waits for the chooser that
     * the Pay tap starts.
     */
    private ShadowActivity.IntentForResult pay(AddMoneyICICI screen, String amount) {
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText(amount);
        screen.findViewById(R.id.btnPayAmount).performClick();
        return UpiAppHost.awaitChooser(screen);
    }

    @Test
    public void paymentTheBankReportsClosesTheScreenAndIsCredited() {
        AddMoneyICICI screen = open();
        ShadowActivity.IntentForResult chooser = pay(screen, "1000");
        Uri link = UpiAppHost.link(chooser);
        // The link's payee is the fixed ICICI address, and its amount is the typed text unchanged:
        // "1000" with no decimals.
        assertEquals("rechargedrive@icici", link.getQueryParameter("pa"));
        assertEquals("1000", link.getQueryParameter("am"));
        assertTrue(AddMoneyApi.reportPaid(SERVER.backend, link.getQueryParameter("tr")));
        UpiAppHost.answer(screen, chooser, "SUCCESS", link.getQueryParameter("tr"));
        assertTrue(screen.isFinishing());
        // The credit is read after the server got the report: 5000.00 + 1000 = 6000.00.
        assertEquals(new BigDecimal("6000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void failedPaymentKeepsTheScreenAndTheBalance() {
        AddMoneyICICI screen = open();
        ShadowActivity.IntentForResult chooser = pay(screen, "1000");
        // reportPaid is never called here, so the server has no paid record and the balance stays
        // at 5000.00.
        UpiAppHost.answer(screen, chooser, "FAILURE", UpiAppHost.link(chooser).getQueryParameter("tr"));
        assertFalse(screen.isFinishing());
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        AddMoneyICICI screen = open();
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        amount.setText("50");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // 50 is under the minimum of 100, so the field shows the same inst_1 text as the hint and
        // no payment starts.
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(amount.getError()));
        // The call log shows the refusal happened on the device, with no ICICI_UPI request sent.
        assertFalse(SERVER.backend.calls.contains("ICICI_UPI"));
    }
}
