/*
 * Tests the cart screen against the backend's cart map for customer RT1001, which each test fills
 * directly before opening the screen. openCart, which CheckoutTest reuses, waits until the loading
 * shimmer is gone and the expected number of rows is drawn.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart (the store home's cart item opens it): quantity, remove, total. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest extends AppTest {

    static CartActivity openCart(int rows) {
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // A row count of zero alone is already met before loading; waiting for the shimmer to go
        // makes openCart(0) wait for the loaded empty cart.
        waitFor(() -> cart.shimmerView.getVisibility() == View.GONE && cart.cartContainer.getChildCount() == rows);
        return cart;
    }

    @Test
    public void quantityAndRemoveChangeTheCartAndItsTotal() {
        signIn("9876543210");
        Map<String, Integer> items = backend.EcommerceApi.cart(SERVER.backend, "RT1001");
        items.put("1011", 2);
        items.put("1012", 1);
        CartActivity cart = openCart(2);
        // 2 x 120 + 1 x (550 less 10%)
        assertEquals("735", cart.totalText.getText().toString());
        cart.cartContainer.getChildAt(0).findViewById(R.id.ivAdd).performClick();
        // One more of row 0 (1011) gives 3 x 120 = 360, plus 495 for 1012, which makes 855.
        waitFor(() -> "855".equals(cart.totalText.getText().toString()));
        assertEquals(Integer.valueOf(3), items.get("1011"));
        // a quantity of one goes no lower: nothing is sent
        int calls = SERVER.backend.calls.size();
        cart.cartContainer.getChildAt(1).findViewById(R.id.ivRemove).performClick();
        assertEquals(calls, SERVER.backend.calls.size());
        cart.cartContainer.getChildAt(1).findViewById(R.id.ivRemoveProduct).performClick();
        // Removing 1012 leaves only 3 x 120 = 360.
        waitFor(() -> cart.cartContainer.getChildCount() == 1 && "360".equals(cart.totalText.getText().toString()));
        // Removal deletes the key from the backend cart rather than setting it to zero.
        assertNull(items.get("1012"));
    }

    @Test
    public void anEmptyCartShowsItsEmptyViewAndDoesNotCheckOut() {
        signIn("9876543210");
        CartActivity cart = openCart(0);
        assertEquals(View.VISIBLE, cart.emptyView.getVisibility());
        cart.checkoutView.performClick();
        // Checkout starts no activity while the cart is empty.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
