/*
 * Tests the UPI collect flow, where the app asks the server to send a payment request to a UPI id
 * the user types, rather than opening a UPI app. open signs in and waits for the minimum hint. The
 * first test follows the Pay tap to the PaymentCountdown screen it starts and builds that screen
 * from the same intent. The second checks that a blank UPI id stops the request before the server
 * is called.
 */
package com.fennotro.add_money.icici_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** A UPI collect request to the user's UPI id, then the countdown screen. */
@RunWith(RobolectricTestRunner.class)
public class CollectPayRequestTest extends AppTest {

    private CollectPayRequest open() {
        signIn("9876543210");
        CollectPayRequest screen = Robolectric.buildActivity(CollectPayRequest.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        // Waiting for the hint makes sure the screen's settings have loaded before the form is
        // filled.
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    @Test
    public void collectRequestOpensTheCountdown() {
        CollectPayRequest screen = open();
        ((TextView) screen.findViewById(R.id.txtUPIID)).setText("ravi@okaxis");
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("750");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // The countdown starts only after the collect call has been handled, so the test polls
        // rather than reading the next activity right after the click.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentCountdown.class.getName(), next.getComponent().getClassName());
        // Building PaymentCountdown from the captured intent shows what the collect screen passed
        // on: the typed UPI id and the app label BHIM.
        PaymentCountdown countdown = Robolectric.buildActivity(PaymentCountdown.class, next).setup().get();
        assertEquals("ravi@okaxis", ((TextView) countdown.findViewById(R.id.tvUPIID)).getText().toString());
        assertEquals("BHIM", ((TextView) countdown.findViewById(R.id.tvApp)).getText().toString());
        // The first payment in the backend state is taken as the collect request just made; its
        // amount keeps the typed scale, "750" and not "750.00".
        AddMoneyApi.Payment collect = AddMoneyApi.state(SERVER.backend).payments.values().iterator().next();
        assertEquals("750", collect.amount.toPlainString());
    }

    @Test
    public void emptyUpiIdIsRefused() {
        CollectPayRequest screen = open();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("750");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.please_enter_upi_id),
                String.valueOf(((TextView) screen.findViewById(R.id.txtUPIID)).getError()));
        // No request reached the server: COLLECT_PAY_REQUEST is missing from the call log.
        assertFalse(SERVER.backend.calls.contains("COLLECT_PAY_REQUEST"));
    }
}
