/*
 * Tests the PayU path. open starts AddMoneyPayUMoney with only net banking offered and waits for
 * the minimum hint. pay selects that mode, orders 600 and waits until PayUCheckoutPro has recorded
 * the checkout parameters, then checks that they carry the server's transaction id and the amount.
 * PayUCheckoutPro holds the last parameters and the chosen outcome statically, so the After hook
 * clears them, and the paid test sets its outcome before the screen opens. The other tests show
 * that the amount and mode checks stop the order before ADD_MONEY_URL is called.
 */
package com.fennotro.add_money.payumoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * PayU (the chooser's PayU row): the order (ADD_MONEY_URL) opens PayU's checkout with its
 * parameters; the PayU stand-in answers failed unless the test sets it paid, and PayU's own
 * notification to the server (the test's AddMoneyApi.reportPaid) credits the wallet. Plus the
 * checks before the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyPayUMoneyTest extends AppTest {

    /**
     * Clears the static checkout state so that the next test's wait on getLastParams cannot see
     * these parameters.
     */
    @After
    public void checkoutClosed() {
        PayUCheckoutPro.clear();
    }

    /** Picks net banking, pays 600 and waits until the checkout has answered; returns its params. */
    private PayUPaymentParams pay(AddMoneyPayUMoney screen) {
        ListView modes = screen.findViewById(R.id.lvPaymentModes);
        // The row's own click listener marks it selected.
        modes.getAdapter().getView(0, null, modes).performClick();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("600");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // The checkout opens only after the order call has been handled, so the test polls until
        // parameters are recorded.
        waitFor(() -> PayUCheckoutPro.getLastParams() != null);
        PayUPaymentParams params = PayUCheckoutPro.getLastParams();
        // The first payment in the backend state is the order just made; its key is the id that
        // PayU receives.
        assertEquals(AddMoneyApi.state(SERVER.backend).payments.keySet().iterator().next(), params.getTransactionId());
        // The amount reaches PayU as the typed text "600", not as a decimal with paise.
        assertEquals("600", params.getAmount());
        return params;
    }

    @Test
    public void paidCheckoutIsCreditedOnPayUsReport() {
        PayUCheckoutPro.setTestOutcomePaid(true);
        AddMoneyPayUMoney screen = open();
        PayUPaymentParams params = pay(screen);
        assertEquals(screen.getString(R.string.amount_added_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("rdrivekey", params.getKey());
        assertEquals("RT1001", params.getAdditionalParams().get("udf1"));
        // PayU's own notification of the paid transaction to the server.
        assertTrue(AddMoneyApi.reportPaid(SERVER.backend, params.getTransactionId()));
        // 5000.00 + 600 = 5600.00, read only after the server report.
        assertEquals(new BigDecimal("5600.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void failedCheckoutLeavesTheOrderUnpaid() {
        AddMoneyPayUMoney screen = open();
        PayUPaymentParams params = pay(screen);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast());
        // The failed checkout leaves the server's payment in its "created" status, and the balance
        // stays at 5000.00.
        assertEquals("created", AddMoneyApi.state(SERVER.backend).payments.get(params.getTransactionId()).status);
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    /**
     * Only netbanking is true, so the mode list offers a single row, which pay selects at index 0.
     */
    private AddMoneyPayUMoney open() {
        signIn("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyPayUMoney.class)
                .putExtra("netbanking", true).putExtra("debit_card", false).putExtra("upi", false)
                .putExtra("wallet", false).putExtra("credit_card", false).putExtra("upi_msg", "")
                .putExtra("nb_msg", "").putExtra("cc_msg", "").putExtra("dc_msg", "").putExtra("wallet_msg", "");
        AddMoneyPayUMoney screen = Robolectric.buildActivity(AddMoneyPayUMoney.class, intent).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        return screen;
    }

    @Test
    public void amountBelowTheMinimumIsRefused() {
        AddMoneyPayUMoney screen = open();
        EditText amount = screen.findViewById(R.id.txtUPIAmount);
        // 20 is under the minimum of 100, so the field error repeats the hint text.
        amount.setText("20");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.inst_1, "100"), String.valueOf(amount.getError()));
        assertFalse(SERVER.backend.calls.contains("ADD_MONEY_URL"));
    }

    @Test
    public void noPaymentModeIsRefused() {
        // No mode row is clicked, so the Pay tap is refused with a toast even though the amount is
        // valid.
        AddMoneyPayUMoney screen = open();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("500");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.please_select_payment_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("ADD_MONEY_URL"));
    }
}
