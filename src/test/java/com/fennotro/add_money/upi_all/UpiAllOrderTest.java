/*
 * Checks the UPI-All order screen. Once the minimum-amount hint appears, a valid amount makes the
 * backend create one payment, and the screen starts UpiAllOrderPage with a url ending in pay/ plus
 * that payment's reference. The page is then built from that intent; its WebView must load the
 * same url, and fetching that url over HTTP must return the backend's order page. An amount under
 * the minimum is refused with the hint as the field error, and no order call reaches the backend.
 */
package com.fennotro.add_money.upi_all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A UPI-All order opens its payment page. */
@RunWith(RobolectricTestRunner.class)
public class UpiAllOrderTest extends AppTest {

    private UpiAllOrder open() {
        signIn("9876543210");
        UpiAllOrder screen = Robolectric.buildActivity(UpiAllOrder.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    @Test
    public void orderOpensItsPaymentPage() throws Exception {
        UpiAllOrder screen = open();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("300");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // The next screen is started after the order reply arrives, so the test polls for it
        // instead of reading it at once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpiAllOrderPage.class.getName(), page.getComponent().getClassName());
        // Only one payment exists in the backend's state, so the first value is the order just
        // made.
        AddMoneyApi.Payment order = AddMoneyApi.state(SERVER.backend).payments.values().iterator().next();
        assertEquals("300", order.amount.toPlainString());
        assertTrue(page.getStringExtra("url").endsWith("pay/" + order.reference));
        UpiAllOrderPage shown = Robolectric.buildActivity(UpiAllOrderPage.class, page).setup().get();
        // The WebView loads the gateway's page of the order, served by the backend.
        assertEquals(page.getStringExtra("url"), shadowOf(shown.webView).getLastLoadedUrl());
        try (java.io.InputStream in = new java.net.URL(shadowOf(shown.webView).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Order " + order.reference) && html.contains("Amount \u20b9300"));
        }
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        UpiAllOrder screen = open();
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        amount.setText("20");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(amount.getError()));
        // The refusal happens on the device: the backend's call log never saw the order request.
        assertFalse(SERVER.backend.calls.contains("UPI_ALL_ORDER"));
    }
}
