package com.fennotro.add_money.cashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Pay the user's Cashfree UPI address from a UPI app. The banking menu's option opens it with
 * an empty "vpa" extra, so the screen asks for a token and then the address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyCashfreeVPATest extends AppTest {

    private AddMoneyCashfreeVPA open() {
        signIn("9876543210");
        UpiAppHost.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyCashfreeVPA.class).putExtra("vpa", "");
        AddMoneyCashfreeVPA screen = Robolectric.buildActivity(AddMoneyCashfreeVPA.class, intent).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        // Both conditions must hold, because the address is filled only after the token step;
        // waiting for the minimum alone could leave tvVPA empty.
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText())
                && ((TextView) screen.findViewById(R.id.tvVPA)).getText().length() > 0);
        return screen;
    }

    @Test
    public void paymentToTheAddressIsCreditedWhenCashfreeReportsIt() throws Exception {
        AddMoneyCashfreeVPA screen = open();
        assertEquals("cf.rdrive.rt1001@yesbank", ((TextView) screen.findViewById(R.id.tvVPA)).getText().toString());
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("400");
        screen.findViewById(R.id.btnPayAmount).performClick();
        ShadowActivity.IntentForResult chooser = UpiAppHost.awaitChooser(screen);
        Uri link = UpiAppHost.link(chooser);
        // The link's am parameter carries the typed amount unchanged.
        assertEquals("400", link.getQueryParameter("am"));
        // The server is told of the payment before the app answers; it matches the payment by the
        // pa address and the amount.
        assertTrue(AddMoneyApi.reportPaidToAddress(SERVER.backend, link.getQueryParameter("pa"), new BigDecimal("400")));
        UpiAppHost.answer(screen, chooser, "SUCCESS", "C1");
        // answer has already idled the main looper, so the screen has finished by the time this is
        // checked.
        assertTrue(screen.isFinishing());
        assertEquals(new BigDecimal("5400.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void failedPaymentKeepsTheScreen() {
        AddMoneyCashfreeVPA screen = open();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("400");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // A FAILURE answer gets responseCode ZD, and with no report to the server the balance
        // stays at 5000.00.
        UpiAppHost.answer(screen, UpiAppHost.awaitChooser(screen), "FAILURE", "C1");
        assertFalse(screen.isFinishing());
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }
}
