/*
 * Drives the Razorpay UPI add-money screen end to end against the test backend. open() signs in,
 * sets the user's name, installs the fake UPI app host and waits for the minimum-amount hint. Each
 * test then enters an amount and taps pay, which goes out as a chooser intent whose UPI link the
 * tests read, and UpiAppHost.answer feeds a result back to the screen. The wallet balance kept by
 * the backend is the final check: it starts at 5000.00 and rises when the payment is reported to
 * the backend.
 */
package com.fennotro.add_money.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.add_money.UpiAppHost;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Pay the user's Razorpay UPI address from a UPI app (chooser option 9, no extras). */
@RunWith(RobolectricTestRunner.class)
public class RazorpayAddMoneyUPITest extends AppTest {

    private RazorpayAddMoneyUPI screen;

    private RazorpayAddMoneyUPI open() {
        signIn("9876543210");
        // The home screen's profile load holds the signed-in user's name.
        AppUtils.currentUser.setFname("Ravi");
        AppUtils.currentUser.setLname("Kumar");
        // Installed before the screen is built so that the pay tap has an app to offer in its
        // chooser.
        UpiAppHost.install();
        screen = Robolectric.buildActivity(RazorpayAddMoneyUPI.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        // The hint is filled in after the screen's load, so waiting for it keeps the amount entry
        // and the pay tap from racing that load; the minimum is 100.
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    @Test
    public void paymentToTheAddressIsCreditedWhenRazorpayReportsIt() throws Exception {
        open();
        assertEquals("rzp.rdrive.rt1001@icici", ((TextView) screen.findViewById(R.id.tvVPA)).getText().toString());
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("300");
        screen.findViewById(R.id.btnPayAmount).performClick();
        ShadowActivity.IntentForResult chooser = UpiAppHost.awaitChooser(screen);
        Uri link = UpiAppHost.link(chooser);
        assertEquals("rzp.rdrive.rt1001@icici", link.getQueryParameter("pa"));
        assertEquals("Ravi Kumar", link.getQueryParameter("pn"));
        assertEquals("300", link.getQueryParameter("am"));
        // The backend learns of the 300 paid to the address before the UPI app answers, so the
        // credit is already in place when the screen finishes.
        assertTrue(AddMoneyApi.reportPaidToAddress(SERVER.backend, link.getQueryParameter("pa"), new BigDecimal("300")));
        UpiAppHost.answer(screen, chooser, "SUCCESS", "R1");
        assertTrue(screen.isFinishing());
        // 5000.00 before, plus 300, gives 5300.00.
        assertEquals(new BigDecimal("5300.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void failedPaymentKeepsTheScreen() {
        open();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("300");
        screen.findViewById(R.id.btnPayAmount).performClick();
        UpiAppHost.answer(screen, UpiAppHost.awaitChooser(screen), "FAILURE", "R1");
        assertFalse(screen.isFinishing());
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        open();
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        amount.setText("99");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // 99 is one under the minimum of 100, so the field shows the minimum hint as its error.
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(amount.getError()));
    }
}
