/*
 * Drives AddMoney through a UPI payment. open signs in, registers a share-sheet activity and waits
 * for the minimum-amount text. pay taps the 500 chip and takes the chooser intent the screen
 * started for a result. It then optionally puts the payment's reference on the server's paid list,
 * answers with a successful UPI reply, and returns the status dialog's text. The tests check that
 * the wallet goes from 5000.00 to 5500.00 only when the paid list holds the reference, and that an
 * amount under 100 is refused before any REMARK call.
 */
package com.fennotro.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Add money with a UPI app (chooser option 6). The UPI app is outside the app: the test
 * answers its result; the payment network's report (the server's paid list) decides the credit.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest extends AppTest {

    private AddMoney open() {
        signIn("9876543210");
        // The device's share sheet, which lists the UPI apps.
        IntentFilter share = new IntentFilter(Intent.ACTION_CHOOSER);
        share.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(chooser, share);
        AddMoney screen = Robolectric.buildActivity(AddMoney.class).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        // Seeing inst_1 formatted with 100 in text1 marks the screen as loaded, so the clicks
        // below act on a ready screen.
        waitFor(() -> minimum.contentEquals(((android.widget.TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    /** Pays 500 (its amount chip) and answers the UPI app's result; returns the status dialog's text. */
    private String pay(AddMoney screen, boolean networkReportsPaid) {
        screen.findViewById(R.id.view500).performClick();
        assertEquals("500", ((EditText) screen.findViewById(R.id.txtUPIAmount)).getText().toString());
        screen.findViewById(R.id.btnPayAmount).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent upiApp = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent pay = upiApp.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("upi", pay.getData().getScheme());
        assertEquals("rechargedrive@icici", pay.getData().getQueryParameter("pa"));
        String reference = pay.getData().getQueryParameter("tn");
        if (networkReportsPaid) {
            // Only the part of tn after its last dot goes onto the paid list; for example,
            // "a.b.X12" adds "X12".
            AddMoneyApi.state(SERVER.backend).paid.add(reference.substring(reference.lastIndexOf('.') + 1));
        }
        shadowOf(screen).receiveResult(upiApp, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=AXI123&responseCode=00&Status=SUCCESS&txnRef=" + reference));
        // Waiting for a dialog that has a tvMessage view tells the status dialog apart from any
        // other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return screenText(dialog.getWindow().getDecorView());
    }

    @Test
    public void paymentTheNetworkReportsIsCredited() {
        AddMoney screen = open();
        String text = pay(screen, true);
        assertTrue(text, text.contains(screen.getString(R.string.money_added_to_wallet_successfully)));
        // The starting balance of 5000.00 plus the 500 paid gives 5500.00.
        assertEquals(new BigDecimal("5500.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void successTheNetworkNeverReportedIsNotCredited() {
        AddMoney screen = open();
        String text = pay(screen, false);
        assertTrue(text, text.contains(screen.getString(R.string.failed_to_add_money_to_wallet)));
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        AddMoney screen = open();
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        amount.setText("50");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(amount.getError()));
        // The amount is refused on the screen, so no REMARK call reaches the server.
        assertFalse(SERVER.backend.calls.contains("REMARK"));
    }
}
