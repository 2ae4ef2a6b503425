/*
 * Tests buying a VIP number from the grid that service 31 opens. The grid is searched, and a row's
 * Book Now goes through operator selection to a prefilled, locked service form. Paying with the
 * PIN then debits the wallet. A second path opens the same grid from the form's number field for a
 * result, where Book Now just returns the number. The open helper waits for the grid's exact row
 * count, which is also how a booked number is shown to leave the list.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Support;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buy a VIP number, from the screen the VIP number tile (service id 31) opens. */
@RunWith(RobolectricTestRunner.class)
public class SelectVIPNumberTest extends AppTest {

    /**
     * Service id 31 is what the screens are keyed on; the operator intent is checked to carry it
     * unchanged.
     */
    static final ServiceStatus VIP = new ServiceStatus("VIP Number", true, "31", "vip.png", "1", true, "", "0.00");

    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signInWithPin("9876543210");
    }

    /** The VIP number list as the tile opens it, once this many numbers are shown. */
    private static SelectVIPNumber open(int numbers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVIPNumber.class);
        intent.putExtra("ServiceStatus", VIP);
        SelectVIPNumber screen = Robolectric.buildActivity(SelectVIPNumber.class, intent).setup().get();
        // Waits on an exact adapter count, not just the adapter, because the numbers load
        // asynchronously and a booking should shrink the list by one.
        waitFor(() -> screen.vipGrid.getAdapter() != null && screen.vipGrid.getAdapter().getCount() == numbers);
        return screen;
    }

    @Test
    public void bookedNumberIsPaidFromTheWalletAndNoLongerOffered() {
        SelectVIPNumber screen = open(3);
        screen.searchView.setQuery("99999", false);
        // Searching 99999 narrows the three numbers to the one that contains it.
        assertEquals(1, screen.vipGrid.getAdapter().getCount());
        View row = screen.vipGrid.getAdapter().getView(0, null, screen.vipGrid);
        assertEquals("9999912345", ((TextView) row.findViewById(R.id.tvNumber)).getText().toString());
        assertEquals("1500", ((TextView) row.findViewById(R.id.tvAmount)).getText().toString());
        // 2000 is the struck total and 1500 the price: (2000 − 1500) / 2000 gives the 25% OFF
        // shown.
        assertEquals("2000", ((TextView) row.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertEquals("25% OFF", ((TextView) row.findViewById(R.id.tvDiscount)).getText().toString());

        // Book now: the operators of the service, then (one operator, picked for the user) the form.
        row.findViewById(R.id.tvBookNow).performClick();
        Intent toOperators = ServiceBillTest.started(SelectOperator.class);
        assertEquals("31", ((ServiceStatus) toOperators.getSerializableExtra("ServiceStatus")).getService_id());
        SelectOperator operators = Robolectric.buildActivity(SelectOperator.class, toOperators).setup().get();
        // With one operator, the operator screen picks it and finishes, starting the service form
        // itself.
        waitFor(operators::isFinishing);
        Service service = Robolectric.buildActivity(Service.class, ServiceBillTest.started(Service.class)).setup().get();
        waitFor(() -> service.parametersLayout.getChildCount() > 0);
        EditText number = ServiceBillTest.field(service, 0);
        EditText amount = ServiceBillTest.field(service, 1);
        assertEquals("9999912345", number.getText().toString());
        // The number comes from the grid and is disabled, so the user cannot change it before
        // paying.
        assertFalse(number.isEnabled());
        assertEquals("1500", amount.getText().toString());
        assertEquals(View.VISIBLE, service.parametersLayout.getChildAt(1).getVisibility());

        service.proceedButton.performClick();
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, ServiceBillTest.started(ServiceConfirm.class)).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        ServiceBillTest.pin(confirm, ServiceBillTest.started(EnterPIN.class), "1234");
        waitFor(() -> !SERVER.backend.ledger.isEmpty());
        // 1500 is debited: 5000.00 less 1500 leaves 3500.00.
        assertEquals(new BigDecimal("3500.00"), user.wallets.get("main"));

        // The grid now has two rows, and neither holds the booked number.
        SelectVIPNumber again = open(2);
        assertFalse(screenText(again.vipGrid.getAdapter().getView(0, null, again.vipGrid)).contains("9999912345"));
        assertFalse(screenText(again.vipGrid.getAdapter().getView(1, null, again.vipGrid)).contains("9999912345"));
    }

    @Test
    public void numberPickedFromTheFormsNumberFieldComesBackToIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Service.class);
        intent.putExtra("OperatorID", "61");
        intent.putExtra("OperatorName", "Airtel VIP Number");
        intent.putExtra("ServiceStatus", VIP);
        Service service = Robolectric.buildActivity(Service.class, intent).setup().get();
        waitFor(() -> service.parametersLayout.getChildCount() > 0);
        ServiceBillTest.field(service, 0).performClick();
        // Tapping the number field starts the grid for a result, so Book Now in this mode finishes
        // with the number instead of opening the operators.
        Intent toNumbers = shadowOf(service).getNextStartedActivityForResult().intent;
        SelectVIPNumber numbers = Robolectric.buildActivity(SelectVIPNumber.class, toNumbers).setup().get();
        waitFor(() -> numbers.vipGrid.getAdapter() != null && numbers.vipGrid.getAdapter().getCount() == 3);
        numbers.vipGrid.getAdapter().getView(0, null, numbers.vipGrid).findViewById(R.id.tvBookNow).performClick();
        assertTrue(numbers.isFinishing());
        shadowOf(service).receiveResult(toNumbers, shadowOf(numbers).getResultCode(), shadowOf(numbers).getResultIntent());
        // The number is read back from row 0 of the finished grid and must equal what the form's
        // field now shows.
        String picked = ((TextView) numbers.vipGrid.getAdapter().getView(0, null, numbers.vipGrid).findViewById(R.id.tvNumber)).getText().toString();
        assertEquals(picked, ServiceBillTest.field(service, 0).getText().toString());
    }

    @Test
    public void searchWithoutMatchShowsNothingAndEnquiryOpensSupport() {
        SelectVIPNumber screen = open(3);
        screen.searchView.setQuery("12121", false);
        assertEquals(0, screen.vipGrid.getAdapter().getCount());
        // Clearing the query restores all three rows.
        screen.searchView.setQuery("", false);
        assertEquals(3, screen.vipGrid.getAdapter().getCount());

        View row = screen.vipGrid.getAdapter().getView(1, null, screen.vipGrid);
        // No discount: no struck-through total.
        assertEquals(View.GONE, row.findViewById(R.id.tvTotalAmount).getVisibility());
        row.findViewById(R.id.tvEnquiry).performClick();
        // Enquiry opens Support rather than a booking.
        assertEquals(Support.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
