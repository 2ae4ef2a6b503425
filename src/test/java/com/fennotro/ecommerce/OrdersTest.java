/*
 * Tests the orders list, order details, tracking and cancelling for customer RT1001's seeded
 * orders: 7001 is delivered and 7002 is still processing. openOrder, shared with OrderReturnTest,
 * opens the details for an order id and waits for its product rows. showing() returns the latest
 * dialog only while it is on screen, so waits on it start over after each dismiss.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Orders by status, an order's details, tracking and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    static OrdersDetailsActivity openOrder(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailsActivity.class).putExtra("OrderID", id);
        OrdersDetailsActivity details = Robolectric.buildActivity(OrdersDetailsActivity.class, intent).setup().get();
        // At least one product row means the order's details have arrived.
        waitFor(() -> details.productsLayout.getChildCount() > 0);
        return details;
    }

    /** The latest dialog, when it is showing. */
    private static android.app.Dialog showing() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked to avoid reading a
        // closed dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void statusChipsListTheOrdersAndDetailsShowTheDeliveredOne() {
        signIn("9876543210");
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        waitFor(() -> orders.ordersView.getVisibility() == View.VISIBLE);
        // The default list shows one order before any chip is picked.
        assertEquals(1, orders.orderList.getItemCount());
        orders.deliveredChip.setChecked(true);
        // The delivered chip sets orderStatus to 2; waiting on it as well as on visibility keeps
        // the count check from reading the previous list.
        waitFor(() -> orders.ordersView.getVisibility() == View.VISIBLE && orders.orderStatus == 2);
        assertEquals(1, orders.orderList.getItemCount());
        OrdersDetailsActivity details = openOrder("7001");
        assertEquals(details.getString(R.string.delivered), details.tvStatus.getText().toString());
        assertEquals("ORD7001", details.tvOrderID.getText().toString());
        assertEquals("120.00", details.tvTotalPayable.getText().toString());
        // A delivered order offers no tracking.
        assertEquals(View.GONE, details.btnTrackOrder.getVisibility());
        assertTrue(screenText(details.productsLayout).contains("Neem Soap"));
    }

    @Test
    public void aProcessingOrderIsTrackedAndCancelledWithARefund() {
        backend.Backend.User user = signIn("9876543210");
        OrdersDetailsActivity details = openOrder("7002");
        assertEquals(View.VISIBLE, details.btnCancelOrder.getVisibility());
        // The click handlers are called directly with their buttons.
        details.onTrackOrderClick(details.btnTrackOrder);
        waitFor(() -> showing() != null && screenText(showing().getWindow().getDecorView()).contains("Order placed"));
        showing().dismiss();
        details.onCancelOrderClick(details.btnCancelOrder);
        // Waits for the confirm dialog by its positive button, so the dismissed track dialog is
        // not mistaken for it.
        waitFor(() -> showing() != null && showing().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive) != null);
        // Placed two hours ago, past the seed's 30 free minutes: 10% of the order is kept.
        assertTrue(screenText(showing().getWindow().getDecorView()).contains(details.getString(R.string.are_you_sure_you_want_to_cancel_order, "10%")));
        showing().findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        waitFor(() -> details.getString(R.string.cancelled).equals(details.tvStatus.getText().toString()));
        assertEquals(View.GONE, details.btnCancelOrder.getVisibility());
        // 150 and 40 delivery back to the wallet, less the 19.00 charge
        assertEquals(0, new BigDecimal("5171.00").compareTo(user.wallets.get(backend.Backend.MAIN)));
    }

    @Test
    public void anOrderWithAStatusAndPaymentTypeTheAppDoesNotKnowShowsThemAsSent() {
        signIn("9876543210");
        // A status and a payment type the server added after this app was built.
        backend.EcommerceFixture.setOrderCodes(SERVER.backend, "RT1001", "7002", "7", "4");
        OrdersDetailsActivity details = openOrder("7002");
        assertEquals("7", details.tvStatus.getText().toString());
        assertEquals("4", details.tvPaymentMode.getText().toString());
        // The unknown codes do not stop the rest of the details, such as the total, from showing.
        assertEquals("190.00", details.tvTotalPayable.getText().toString());
    }
}
