/*
 * Takes a cart through the billing and payment screens and checks the wallet payment; each screen
 * is built from the intent the previous one started for a result. toPayment seeds two 1 kg rice
 * packs and waits for billing to load the default address and total. It then waits for the payment
 * screen to show the wallet balance, after which the tests either pay or are refused.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart: billing (default address, delivery charge), then wallet payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends AppTest {

    /** The payment screen reached from a cart of 2 x 1 kg rice (240, plus 40 delivery). */
    static PaymentActivity toPayment() {
        // Written before the cart opens, so openCart(1) finds exactly one row.
        backend.EcommerceApi.cart(SERVER.backend, "RT1001").put("1011", 2);
        CartActivity cart = CartActivityTest.openCart(1);
        cart.checkoutView.performClick();
        Intent billingIntent = shadowOf(cart).getNextStartedActivityForResult().intent;
        BillingInformation billing = Robolectric.buildActivity(BillingInformation.class, billingIntent).setup().get();
        // 280 is 2 x 120 = 240 plus the 40 home delivery charge; a non-null address means the
        // default address has loaded.
        waitFor(() -> billing.address != null && "280".equals(billing.totalView.getText().toString()));
        assertEquals("Ravi Kumar", billing.nameView.getText().toString());
        assertTrue(billing.homeDeliveryRadio.getText().toString().contains("40"));
        billing.paymentView.performClick();
        Intent paymentIntent = shadowOf(billing).getNextStartedActivityForResult().intent;
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paymentIntent).setup().get();
        // Once loaded, the wallet option's text shows the balance, 5000 for this customer.
        waitFor(() -> payment.rbWallet.getText().toString().contains("5000"));
        return payment;
    }

    @Test
    public void walletPaymentPlacesTheOrder() throws Exception {
        backend.Backend.User user = signIn("9876543210");
        PaymentActivity payment = toPayment();
        payment.rbWallet.setChecked(true);
        payment.orderNowView.performClick();
        waitFor(payment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // 5000 less the 280 total leaves 4720.00; compareTo ignores the scale that BigDecimal
        // equals would also compare.
        assertEquals(0, new BigDecimal("4720.00").compareTo(user.wallets.get(backend.Backend.MAIN)));
        // Placing the order empties the backend cart.
        assertTrue(backend.EcommerceApi.cart(SERVER.backend, "RT1001").isEmpty());
        List<JSONObject> orders = backend.EcommerceApi.orders(SERVER.backend, "RT1001");
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("1", order.getString("order_status"));
        assertEquals("280.00", order.getString("total_amount"));
    }

    @Test
    public void aWalletBalanceBelowTheTotalIsRefused() {
        backend.Backend.User user = signIn("9876543210");
        PaymentActivity payment = toPayment();
        // Set after the payment screen already showed 5000, so the refusal comes from the balance
        // at ordering time, not from the figure on screen.
        user.wallets.put(backend.Backend.MAIN, new BigDecimal("100.00"));
        payment.rbWallet.setChecked(true);
        payment.orderNowView.performClick();
        waitFor(() -> payment.getString(R.string.insufficient_balance_in_wallet).equals(ShadowToast.getTextOfLatestToast()));
        // The one cart row remains, since no order was placed.
        assertEquals(1, backend.EcommerceApi.cart(SERVER.backend, "RT1001").size());
    }
}
