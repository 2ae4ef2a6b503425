/*
 * Covers two screens reached from the DTH service form's button grid: heavy refresh and the
 * mobile-number-to-DTH-id lookup. button finds a grid button by its label and returns the intent
 * it started, which is then used to build the screen. Each screen needs its one operator picked
 * through pickOperator before proceed, and its answer appears in a dialog. For the lookup, the
 * dialog's proceed finishes the screen, and its result is handed back to the service form, which
 * fills its first field.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Heavy refresh and DTH id from a mobile number: the DTH form's extra buttons. */
@RunWith(RobolectricTestRunner.class)
public class DthToolsTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("9876543210");
    }

    /** Clicks the DTH form's button with this text and returns the screen it starts. */
    private static Intent button(Service service, int text) {
        // Every button whose text matches is clicked, since the loop has no break; if none
        // matches, getNextStartedActivity gives null.
        for (int i = 0; i < service.buttonGrid.getChildCount(); i++) {
            TextView button = service.buttonGrid.getChildAt(i).findViewById(R.id.button);
            if (button.getText().toString().equals(service.getString(text))) {
                button.performClick();
            }
        }
        return shadowOf(service).getNextStartedActivity();
    }

    private static void pickOperator(GridView operators) {
        // The operator grid fills after a load, so the click waits for the adapter to hold exactly
        // one operator.
        waitFor(() -> operators.getAdapter() != null && operators.getAdapter().getCount() == 1);
        operators.getAdapter().getView(0, null, operators).performClick();
    }

    @Test
    public void heavyRefreshShowsTheCustomer() {
        Service dth = ServiceBillTest.openService(ServiceBillTest.DTH);
        Intent toRefresh = button(dth, R.string.heavy_refresh);
        HeavyRefresh refresh = Robolectric.buildActivity(HeavyRefresh.class, toRefresh).setup().get();
        pickOperator(refresh.operatorGrid);
        refresh.customerNumberInput.setText("1234567890");
        refresh.proceedButton.performClick();
        // The dialog appears after the backend answers; the wait also requires the customer-name
        // view, so any other dialog shown earlier does not satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerName) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar", ((TextView) dialog.findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("Tata Play", ((TextView) dialog.findViewById(R.id.tvOperator)).getText().toString());
    }

    @Test
    public void heavyRefreshWithoutOperatorIsRefused() {
        Service dth = ServiceBillTest.openService(ServiceBillTest.DTH);
        HeavyRefresh refresh = Robolectric.buildActivity(HeavyRefresh.class, button(dth, R.string.heavy_refresh)).setup().get();
        // The adapter is awaited but no operator is clicked, so proceed is refused with the
        // select-operator toast.
        waitFor(() -> refresh.operatorGrid.getAdapter() != null);
        refresh.customerNumberInput.setText("1234567890");
        refresh.proceedButton.performClick();
        assertEquals(refresh.getString(R.string.please_select_operator), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dthIdFoundByMobileFillsTheForm() {
        Service dth = ServiceBillTest.openService(ServiceBillTest.DTH);
        Intent toLookup = button(dth, R.string.mobile_number_to_dth_id);
        MobileToDTHID lookup = Robolectric.buildActivity(MobileToDTHID.class, toLookup).setup().get();
        pickOperator(lookup.operatorGrid);
        lookup.mobileNumberInput.setText("9876543210");
        lookup.proceedButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomerNumber) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1234567890", ((TextView) dialog.findViewById(R.id.tvCustomerNumber)).getText().toString());
        dialog.findViewById(R.id.btnProceed).performClick();
        assertTrue(lookup.isFinishing());

        // The lookup's result is delivered to the form against the intent that started it, as
        // onActivityResult would receive it.
        shadowOf(dth).receiveResult(toLookup, Activity.RESULT_OK, shadowOf(lookup).getResultIntent());
        // The form builds its fields after the result arrives, so the wait needs both a first
        // field and its filled text.
        waitFor(() -> dth.parametersLayout.getChildCount() > 0
                && ((EditText) ServiceBillTest.field(dth, 0)).getText().toString().equals("1234567890"));
    }
}
