/*
 * Covers the Razorpay screen. order opens AddMoneyRazorpay with only UPI offered, picks it, orders
 * 800, confirms that Razorpay's CheckoutActivity was started and returns the server's order id.
 * The tests then feed results straight into onPaymentSuccess or onPaymentError. paid builds the
 * PaymentData the SDK would send, setting its fields by reflection and signing it with the seeded
 * key secret. Whether the wallet is credited depends on the server's paid set, so the success test
 * adds the order id to it before the call.
 */
package com.fennotro.add_money.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AddMoneyApi;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Razorpay checkout (the chooser's Razorpay row, PaymentOptionClickListener gateway 1). The
 * served checkout can't finish here: the test hands its result to the screen's
 * PaymentResultWithDataListener methods as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyRazorpayTest extends AppTest {

    /**
     * Set by order and by noPaymentModeIsRefused, so each test's callbacks go to the screen that
     * test opened.
     */
    private AddMoneyRazorpay screen;

    /** Opens the screen as the chooser does (UPI offered), picks UPI, pays 800; returns the order id. */
    private String order() {
        signIn("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMoneyRazorpay.class)
                .putExtra("netbanking", false).putExtra("debit_card", false).putExtra("upi", true)
                .putExtra("wallet", false).putExtra("credit_card", false).putExtra("upi_msg", "")
                .putExtra("nb_msg", "").putExtra("cc_msg", "").putExtra("dc_msg", "").putExtra("wallet_msg", "");
        screen = Robolectric.buildActivity(AddMoneyRazorpay.class, intent).setup().get();
        String minimum = screen.getString(R.string.inst_1, "100");
        waitFor(() -> minimum.contentEquals(((TextView) screen.findViewById(R.id.text1)).getText()));
        ListView modes = screen.findViewById(R.id.lvPaymentModes);
        // Row 0 is UPI, the only mode offered.
        modes.getAdapter().getView(0, null, modes).performClick();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("800");
        screen.findViewById(R.id.btnPayAmount).performClick();
        // The order opens Razorpay's checkout screen.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // The start of CheckoutActivity shows that the order was created and the checkout
        // launched.
        assertEquals("com.razorpay.CheckoutActivity",
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The first payment in the backend state is the order just created; the signature and the
        // paid set are both keyed on its id.
        return AddMoneyApi.state(SERVER.backend).payments.keySet().iterator().next();
    }

    /** What Razorpay's SDK hands back for a completed payment, signed with the key secret. */
    private static PaymentData paid(String orderId) throws Exception {
        // The setters are called by reflection with access forced, since the test cannot call them
        // directly.
        PaymentData data = new PaymentData();
        set(data, "setOrderId", orderId);
        set(data, "setPaymentId", "pay_" + orderId);
        set(data, "setSignature", AddMoneyApi.razorpaySignature(orderId, "pay_" + orderId,
                SERVER.backend.seed("addmoney").getJSONObject("razorpay").getString("key_secret")));
        return data;
    }

    /**
     * Looks up the setter by name with one String parameter; a renamed setter throws
     * NoSuchMethodException and fails the test.
     */
    private static void set(PaymentData data, String setter, String value) throws Exception {
        Method method = PaymentData.class.getDeclaredMethod(setter, String.class);
        method.setAccessible(true);
        method.invoke(data, value);
    }

    @Test
    public void paymentRazorpayReportedIsVerifiedAndCredited() throws Exception {
        String orderId = order();
        // The server stored the typed "800" with no decimals, while the wallet keeps two.
        assertEquals(new BigDecimal("800"), AddMoneyApi.state(SERVER.backend).payments.get(orderId).amount);
        // Razorpay's servers report the order paid; the SDK hands the result to the screen.
        AddMoneyApi.state(SERVER.backend).paid.add(orderId);
        screen.onPaymentSuccess("pay_" + orderId, paid(orderId));
        // Verification is a server round trip, so finishing is awaited rather than asserted at
        // once.
        waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.amount_added_successfully), ShadowToast.getTextOfLatestToast());
        // 5000.00 + 800 = 5800.00.
        assertEquals(new BigDecimal("5800.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void cancelledCheckoutShowsTheErrorAndKeepsTheBalance() {
        order();
        // The toast shows the payment_cancelled string after the error prefix, not the message
        // text passed here.
        screen.onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled by user", new PaymentData());
        assertEquals(screen.getString(R.string.error) + ": " + screen.getString(R.string.payment_cancelled), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void successRazorpayNeverReportedIsNotVerified() throws Exception {
        String orderId = order();
        // A correctly signed result still fails when the server has no paid record for the order.
        screen.onPaymentSuccess("pay_" + orderId, paid(orderId));
        waitFor(() -> "Payment not verified".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertEquals(new BigDecimal("5000.00"), SERVER.backend.usersByMobile.get("9876543210").wallets.get("main"));
    }

    @Test
    public void noPaymentModeIsRefused() {
        signIn("9876543210");
        // Built without the chooser's extras and with no mode clicked, so Pay is refused with a
        // toast and ADD_MONEY_URL is never called.
        screen = Robolectric.buildActivity(AddMoneyRazorpay.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtUPIAmount)).setText("800");
        screen.findViewById(R.id.btnPayAmount).performClick();
        assertEquals(screen.getString(R.string.please_select_payment_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("ADD_MONEY_URL"));
    }
}
