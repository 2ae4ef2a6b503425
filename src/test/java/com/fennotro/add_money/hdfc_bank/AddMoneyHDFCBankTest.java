/*
 * Pays into the wallet through the HDFC screen. pay signs in, installs the UPI app host and opens
 * AddMoneyHDFCBank. It then waits for the minimum-amount hint, enters an amount and captures the
 * UPI link the chooser was started with. Each test answers that chooser as a UPI app would,
 * passing the reference from the link's tr parameter. It then checks whether the screen closed and
 * whether the main wallet moved from its starting 5000.00.
 */
package com.fennotro.add_money.hdfc_bank;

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

/** Add money with the HDFC UPI link the server makes, paid in a UPI app (chooser option 4). */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyHDFCBankTest extends AppTest {

    /**
     * Set by pay and reused by the tests, so that answer reaches the same activity that launched
     * the chooser.
     */
    private AddMoneyHDFCBank screen;
    /**
     * The chooser request captured in pay; answer needs this exact request so the result is routed
     * back to the screen.
     */
    private ShadowActivity.IntentForResult chooser;

    private Uri pay(String amount) {
        signIn("9876543210");
        UpiAppHost.install();
        screen = Robolectric.buildActivity(AddMoneyHDFCBank.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        // The hint text appears only once the screen has loaded its settings, so typing and paying
        // before it would race that load.
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText(amount);
        screen.findViewById(R.id.btnPayAmount).performClick();
        chooser = UpiAppHost.awaitChooser(screen);
        return UpiAppHost.link(chooser);
    }

    @Test
    public void paymentTheBankReportsClosesTheScreenAndIsCredited() {
        Uri link = pay("250");
        assertEquals("250", link.getQueryParameter("am"));
        // The server is told the order is paid before the app's SUCCESS answer arrives; the wallet
        // then reads 5000.00 + 250 = 5250.00.
        assertTrue(AddMoneyApi.reportPaid(SERVER.backend, link.getQueryParameter("tr")));
        UpiAppHost.answer(screen, chooser, "SUCCESS", link.getQueryParameter("tr"));
        assertTrue(screen.isFinishing());
        assertEquals(new BigDecimal("5250.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void failedPaymentKeepsTheScreenAndTheBalance() {
        Uri link = pay("250");
        UpiAppHost.answer(screen, chooser, "FAILURE", link.getQueryParameter("tr"));
        assertFalse(screen.isFinishing());
        // A FAILURE answer leaves the server's payment in its initial "created" status, and the
        // balance stays at 5000.00.
        assertEquals("created", AddMoneyApi.state(SERVER.backend).payments.get(link.getQueryParameter("tr")).status);
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }
}
