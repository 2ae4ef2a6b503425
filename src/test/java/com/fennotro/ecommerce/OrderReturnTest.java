/*
 * Returns a delivered item from an order's details screen, opened for order 7001 with
 * OrdersTest.openOrder, and checks that the item row links to its product. The return bottom sheet
 * checks the reason on the screen before sending anything. A successful submit closes the sheet
 * and reloads the details.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A delivered item's return (its bottom sheet with the reason) and the item row opening the product. */
@RunWith(RobolectricTestRunner.class)
public class OrderReturnTest extends AppTest {

    @Test
    public void aDeliveredItemIsReturnedWithAReasonAndRefunded() {
        backend.Backend.User user = signIn("9876543210");
        OrdersDetailsActivity details = OrdersTest.openOrder("7001");
        View returnView = details.productsLayout.getChildAt(0).findViewById(R.id.return_view);
        // The return action is offered on the delivered item's row.
        assertEquals(View.VISIBLE, returnView.getVisibility());
        returnView.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(screenText(sheet.getWindow().getDecorView()).contains("Neem Soap"));
        EditText reason = sheet.findViewById(R.id.txtReason);

        // no reason: refused on the screen, nothing sent
        sheet.findViewById(R.id.submit).performClick();
        assertEquals(details.getString(R.string.please_enter_description), String.valueOf(reason.getError()));
        // No toast has appeared: the empty reason stopped the submit before any reply could show
        // one.
        assertNull(ShadowToast.getLatestToast());

        reason.setText("Packet was torn");
        sheet.findViewById(R.id.submit).performClick();
        waitFor(() -> details.getString(R.string.submitted).equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit dismisses the sheet.
        assertTrue(!sheet.isShowing());
        // the details are read again: the item is returned, so its return action is gone
        waitFor(() -> details.productsLayout.getChildCount() > 0
                && details.productsLayout.getChildAt(0).findViewById(R.id.return_view).getVisibility() == View.GONE);
        // the item's 2 x 40 back to the wallet
        assertEquals(0, new BigDecimal("5080.00").compareTo(user.wallets.get(backend.Backend.MAIN)));
    }

    @Test
    public void theItemRowOpensTheProduct() {
        signIn("9876543210");
        OrdersDetailsActivity details = OrdersTest.openOrder("7001");
        details.productsLayout.getChildAt(0).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The row's intent carries product id 104 under the ProductID extra, the same key the
        // details screen is opened with elsewhere.
        assertEquals("104", next.getStringExtra("ProductID"));
    }
}
