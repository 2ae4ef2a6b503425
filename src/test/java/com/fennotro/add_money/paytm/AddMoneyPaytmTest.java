/*
 * Runs the Paytm add-money path end to end. chooserIntent builds the chooser's extras with only
 * card or only wallet offered. order opens AddMoneyPaytm, picks that single mode, orders 700 and
 * captures the PaytmPaymentActivity request. payByCard fills the card form and feeds that
 * activity's result back to AddMoneyPaytm. The SDK's payment outcome and BIN lookup are static
 * switches on PaytmSDK and PaymentsDataImpl, set per test and reset after each one; wallet credit
 * is checked against a starting balance of 5000.00.
 */
package com.fennotro.add_money.paytm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.add_money.paytm.data.custom_sdk.PaytmPaymentActivity;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import net.one97.paytm.nativesdk.PaytmSDK;
import net.one97.paytm.nativesdk.dataSource.PaymentsDataImpl;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Paytm (the chooser's Paytm row, PaymentOptionClickListener gateway 2): the order, then the
 * card form of PaytmPaymentActivity on the Paytm SDK stand-in (unpaid unless the test sets it paid),
 * whose result comes back to AddMoneyPaytm.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyPaytmTest extends AppTest {

    /**
     * The AddMoneyPaytm activity from the latest order; payByCard delivers the payment result to
     * it, so order has to run first.
     */
    private AddMoneyPaytm screen;

    /**
     * Resets static switches on the SDK classes, which would otherwise carry a paid outcome or a
     * BIN answer into the next test.
     */
    @After
    public void unpaidAgain() {
        PaytmSDK.setTestOutcomePaid(false);
        PaymentsDataImpl.setTestBinDetails(null);
    }

    /**
     * Sets every flag and message extra; with only creditCard or only wallet true, the mode list
     * is expected to hold that one mode at row 0, which order clicks.
     */
    private static Intent chooserIntent(boolean creditCard, boolean wallet) {
        return new Intent(RuntimeEnvironment.getApplication(), AddMoneyPaytm.class)
                .putExtra("netbanking", false).putExtra("debit_card", false).putExtra("upi", false)
                .putExtra("wallet", wallet).putExtra("credit_card", creditCard).putExtra("upi_msg", "")
                .putExtra("nb_msg", "").putExtra("cc_msg", "").putExtra("dc_msg", "").putExtra("wallet_msg", "");
    }

    /** Orders 700 with the only offered mode, and returns the payment screen AddMoneyPaytm opened. */
    private ShadowActivity.IntentForResult order(Intent intent) {
        signIn("9876543210");
        screen = Robolectric.buildActivity(AddMoneyPaytm.class, intent).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        ListView modes = screen.findViewById(R.id.lvPaymentModes);
        // Row 0 is the only offered mode; clicking the row view from getView runs the row's own
        // listener, which selects it.
        modes.getAdapter().getView(0, null, modes).performClick();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("700");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // The payment activity is started for a result only after the order call has been handled,
        // hence the poll.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PaytmPaymentActivity.class.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    /** Pays by card on the payment screen; returns its result, which goes back to AddMoneyPaytm. */
    private String payByCard(ShadowActivity.IntentForResult next) {
        PaytmPaymentActivity payment = Robolectric.buildActivity(PaytmPaymentActivity.class, next.intent).setup().get();
        ((EditText) payment.findViewById(R.id.card_number)).setText("4111111111111111");
        ((EditText) payment.findViewById(R.id.card_cvv)).setText("123");
        ((EditText) payment.findViewById(R.id.card_expiry)).setText("12/30");
        payment.findViewById(R.id.proceed_card).performClick();
        waitFor(payment::isFinishing);
        Intent result = shadowOf(payment).getResultIntent();
        // Robolectric does not pass a result between activities on its own, so the test hands the
        // payment screen's code and intent to AddMoneyPaytm by hand.
        shadowOf(screen).receiveResult(next.intent, shadowOf(payment).getResultCode(), result);
        // Returns the Response extra of that result; the tests here check the toast instead.
        return result.getStringExtra("Response");
    }

    @Test
    public void paidCardPaymentClosesTheScreenAndPaytmsReportCredits() {
        PaytmSDK.setTestOutcomePaid(true);
        ShadowActivity.IntentForResult next = order(chooserIntent(true, false));
        // The order id travels in the payment intent and is the key that reportPaid later uses to
        // mark this order paid.
        String orderId = next.intent.getStringExtra("order_id");
        assertEquals("700", next.intent.getStringExtra("amount"));
        payByCard(next);
        assertTrue(screen.isFinishing());
        // With the SDK set to paid, the result makes AddMoneyPaytm finish and show "Txn Success".
        assertEquals("Txn Success", ShadowToast.getTextOfLatestToast());
        // Paytm's own notification to the server.
        assertTrue(AddMoneyApi.reportPaid(SERVER.backend, orderId));
        // The balance is read after the server report: 5000.00 + 700 = 5700.00.
        assertEquals(new BigDecimal("5700.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void unpaidCardPaymentKeepsTheScreenAndTheBalance() {
        // setTestOutcomePaid(true) is not called, so the SDK answers unpaid; the screen stays open
        // and no credit follows.
        payByCard(order(chooserIntent(true, false)));
        assertFalse(screen.isFinishing());
        assertEquals("User has not completed transaction.", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void walletPaymentShowsThePaytmBalance() {
        ShadowActivity.IntentForResult next = order(chooserIntent(false, true));
        PaytmPaymentActivity payment = Robolectric.buildActivity(PaytmPaymentActivity.class, next.intent).setup().get();
        // Waits for the balance field to fill, since it loads after the screen is set up.
        waitFor(() -> payment.walletBalance.getText().length() > 0);
        assertEquals("2500.00", payment.walletBalance.getText().toString());
    }

    @Test
    public void typedCardNumbersBinDetailsAreKeptAndTheScreenStays() throws Exception {
        // A minimal BIN-lookup answer whose bin matches the first six digits of the card number
        // typed below.
        JSONObject bin = new JSONObject().put("body", new JSONObject().put("binDetail",
                new JSONObject().put("bin", "411111").put("channelCode", "VISA").put("paymentMode", "CREDIT_CARD")));
        PaymentsDataImpl.setTestBinDetails(bin);
        PaytmPaymentActivity payment = Robolectric.buildActivity(PaytmPaymentActivity.class,
                order(chooserIntent(true, false)).intent).setup().get();
        EditText cardNumber = payment.findViewById(R.id.card_number);
        // Appending one digit at a time fires the card field's text listener on each change, as
        // typing would; a single setText would produce only one change.
        for (char digit : "4111111111111111".toCharArray()) {
            cardNumber.append(String.valueOf(digit));
        }
        waitFor(() -> payment.paymentConfig != null);
        // assertSame rather than equals: the screen keeps the very object the lookup returned.
        assertSame(bin, payment.paymentConfig);
        // Getting the BIN answer does not finish the payment screen.
        assertFalse(payment.isFinishing());
    }

    @Test
    public void emptyCardDetailsAreRefused() {
        PaytmPaymentActivity payment = Robolectric.buildActivity(PaytmPaymentActivity.class,
                order(chooserIntent(true, false)).intent).setup().get();
        // With all card fields empty, the tap is refused on the form.
        payment.findViewById(R.id.proceed_card).performClick();
        assertEquals("Please fill all the details.", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
        // No result was set, so the code stays at RESULT_CANCELED, Android's default for an
        // activity that never called setResult.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
    }
}
