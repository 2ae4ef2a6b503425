/*
 * Follows a UPI gateway order for 1200. Once its minimum hint shows, the screen asks the backend
 * for an order and starts UpiGatewayOrder with the order page's url. The order stored in the
 * backend must carry 1200 and a reference that the url ends with. The UpiGatewayOrder built from
 * that intent must load the url in its WebView, and the HTML fetched from the backend must name
 * the order and its amount.
 */
package com.fennotro.add_money.upigateway;

import static org.junit.Assert.assertEquals;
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

/** A UPI gateway order opens the gateway's payment page. */
@RunWith(RobolectricTestRunner.class)
public class UpiPaymentTest extends AppTest {

    @Test
    public void orderOpensThePaymentPage() throws Exception {
        signIn("9876543210");
        UpiPayment screen = Robolectric.buildActivity(UpiPayment.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("1200");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // peek leaves the intent in the queue; get then takes it out, so a later get would not
        // return it again.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpiGatewayOrder.class.getName(), next.getComponent().getClassName());
        AddMoneyApi.Payment order = AddMoneyApi.state(SERVER.backend).payments.values().iterator().next();
        assertTrue(next.getStringExtra("url").endsWith("pay/" + order.reference));
        assertEquals("1200", order.amount.toPlainString());
        UpiGatewayOrder page = Robolectric.buildActivity(UpiGatewayOrder.class, next).setup().get();
        // The WebView loads the gateway's page of the order, served by the backend.
        assertEquals(next.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
        try (java.io.InputStream in = new java.net.URL(shadowOf(page.webView).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("Order " + order.reference) && html.contains("Amount \u20b91200"));
        }
    }
}
