/*
 * Tests a DTH new connection through the shared service form. The mobile number is typed and a
 * set-top box is picked, which loads the box's packages. A package is then picked, its price
 * becomes the amount, and confirm and PIN pay it. pickRow builds the picker the form started, taps
 * a row once the list has its expected rows, and feeds the result back.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A DTH new connection: set-top box, then one of its packages, then payment. */
@RunWith(RobolectricTestRunner.class)
public class SetTopBoxTest extends AppTest {

    /**
     * Service 14 has a single operator, so openService lands straight on its form.
     */
    static final ServiceStatus NEW_CONNECTION = new ServiceStatus("DTH New Connection", true, "14", "dth.png", "1", true, "", "0.00");

    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signInWithPin("9876543210");
    }

    /**
     * Same steps as a form picker: intent from the app-wide started list, exact row count, tap,
     * then RESULT_OK back to the caller.
     */
    private static void pickRow(Activity caller, Class<? extends Activity> picker, int list, int row, int rows) {
        Intent toPicker = ServiceBillTest.started(picker);
        Activity screen = Robolectric.buildActivity(picker, toPicker).setup().get();
        ListView view = screen.findViewById(list);
        waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        view.getAdapter().getView(row, null, view).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void boxAndPackageArePaidAtThePackagePrice() {
        Service service = ServiceBillTest.openService(NEW_CONNECTION);
        ServiceBillTest.field(service, 0).setText("9876543210");
        ServiceBillTest.field(service, 1).performClick();
        pickRow(service, SelectSetTopBox.class, R.id.lvSetTopBox, 0, 2);
        assertEquals("Tata Play HD Box", ServiceBillTest.field(service, 1).getText().toString());
        // The box's packages load for the package picker.
        waitFor(() -> service.dthPackages.size() == 2);
        ServiceBillTest.field(service, 2).performClick();
        pickRow(service, SelectDTHBoxPackage.class, R.id.lvPackage, 1, 2);
        // Package row 1 puts its price, 1899, in field 3, the amount.
        assertEquals("1899", ServiceBillTest.field(service, 3).getText().toString());

        service.proceedButton.performClick();
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, ServiceBillTest.started(ServiceConfirm.class)).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        ServiceBillTest.pin(confirm, ServiceBillTest.started(EnterPIN.class), "1234");
        waitFor(() -> !SERVER.backend.ledger.isEmpty());
        // 1899 is debited: 5000.00 less 1899 leaves 3101.00.
        assertEquals(new BigDecimal("3101.00"), user.wallets.get("main"));
    }

    @Test
    public void boxIsRequired() {
        Service service = ServiceBillTest.openService(NEW_CONNECTION);
        ServiceBillTest.field(service, 0).setText("9876543210");
        // Proceeding with no box chosen stops at a toast, before the package picker or any
        // payment.
        service.proceedButton.performClick();
        assertEquals("Please select Set-top Box.", ShadowToast.getTextOfLatestToast());
    }
}
