/*
 * Books a water-park visit through the app's generic service screens. PlanSheet1 loads the park's
 * operator and charges, WaterParkBanner shows banners and the charge, Service builds a four-field
 * form from the operator's parameters, and ServiceConfirm with EnterPIN sends SERVICE_PAYMENT.
 * Screens are chained by started(), which searches the application's started-intent queue for the
 * expected class, and results are handed back with receiveResult in the order the app would
 * receive them. BookingHistory and Ticket then show what the backend recorded, including failed
 * bookings. The signed-in user starts with 5000.00 in the main wallet, as the failure test shows.
 */
package com.fennotro.home.water_park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.home.PlanSheet1;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A water-park booking from the park's service tile (service id 32, which
 * RequestCodes.serviceScreen routes to PlanSheet1 with its ServiceStatus): plan sheet and charges,
 * banners, the visitor form of Service paid from the wallet, the booking history and the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterParkTest extends AppTest {

    /** The ServiceStatus the water-park tile passes. */
    static final ServiceStatus WATER_PARK = new ServiceStatus("Water Park", true, "32", "waterpark.png", "2", true, "", "0.00");

    /**
     * The backend's record of the signed-in user; the tests read its main wallet after paying.
     */
    private backend.Backend.User user;

    /** Signed in at home: the dashboard has loaded the customer (shown on the banner screen). */
    @Before
    public void signedIn() {
        // Signing in with a PIN matters because the payment below is authorised with the PIN 1234
        // entered on EnterPIN.
        user = signInWithPin("9876543210");
        User current = new User();
        current.setId(user.customerId);
        current.setFname("Ravi");
        current.setPhoto_file("");
        AppUtils.currentUser = current;
    }

    /** The next screen the app started, which must be this one. */
    static Intent started(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents for other screens still in the queue are skipped; a null result means the queue
        // ran out before the wanted screen appeared.
        while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(screen.getName() + " not started", next);
        return next;
    }

    /** The plan sheet of the park, once its operator and charges have come. */
    static PlanSheet1 openPlanSheet(ServiceStatus serviceStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanSheet1.class).putExtra("ServiceStatus", serviceStatus);
        return Robolectric.buildActivity(PlanSheet1.class, intent).setup().get();
    }

    /** From the plan sheet to the booking form, filled with the visitor and amount. */
    static Service bookingForm(String name, String persons, String amount) {
        PlanSheet1 sheet = openPlanSheet(WATER_PARK);
        // The proceed button is used only after the charges reply has filled Charges.
        waitFor(() -> !sheet.Charges.isEmpty());
        sheet.btnProceed.performClick();
        WaterParkBanner banner = Robolectric.buildActivity(WaterParkBanner.class, started(WaterParkBanner.class)).setup().get();
        // Two banners come from the backend, and the 499 charge is shown beside them.
        waitFor(() -> banner.carouselView.getSize() == 2);
        assertEquals("499", banner.chargesView.getText().toString());
        banner.findViewById(R.id.btnBookNow).performClick();
        Service form = Robolectric.buildActivity(Service.class, started(Service.class)).setup().get();
        // The four parameter rows are added when the operator's parameters arrive, and the values
        // fill them in order: name, mobile, persons, amount.
        waitFor(() -> form.parametersLayout.getChildCount() == 4);
        assertEquals("Aqua World Water Park", form.operatorNameView.getText().toString());
        String[] values = {name, "9812345678", persons, amount};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.parametersLayout.getChildAt(i).findViewById(R.id.txtParameter)).setText(values[i]);
        }
        return form;
    }

    /** Proceed, confirm and the PIN: the payment is sent and its result handed back to the form. */
    static void pay(Service form) {
        form.proceedButton.performClick();
        Intent toConfirm = started(ServiceConfirm.class);
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, toConfirm).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        Intent toPin = started(EnterPIN.class);
        EnterPIN pin = Robolectric.buildActivity(EnterPIN.class, toPin).setup().get();
        for (char digit : "1234".toCharArray()) {
            // Digit buttons are found by their resource name button_<digit>, because their ids are
            // resolved at run time.
            pin.findViewById(pin.getResources().getIdentifier("button_" + digit, "id", pin.getPackageName())).performClick();
        }
        waitFor(pin::isFinishing);
        // EnterPIN's result goes to ServiceConfirm, which sends the payment; the form receives
        // confirm's result only after that call is made and confirm has finished.
        shadowOf(confirm).receiveResult(toPin, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        waitFor(() -> SERVER.backend.calls.contains("SERVICE_PAYMENT") && confirm.isFinishing());
        shadowOf(form).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
    }

    /** The booking history as the banner screen's button opens it, once its reply is shown. */
    static BookingHistory openHistory() {
        // The banner screen is opened with the extras the plan sheet would pass, so the history
        // can be reached without loading the plan sheet.
        Intent toBanner = new Intent(RuntimeEnvironment.getApplication(), WaterParkBanner.class)
                .putExtra("OperatorID", "71").putExtra("OperatorName", "Aqua World Water Park")
                .putExtra("ServiceStatus", WATER_PARK).putExtra("Charges", "499.00");
        WaterParkBanner banner = Robolectric.buildActivity(WaterParkBanner.class, toBanner).setup().get();
        banner.findViewById(R.id.btnBookingHistory).performClick();
        BookingHistory history = Robolectric.buildActivity(BookingHistory.class, started(BookingHistory.class)).setup().get();
        // The adapter is set only when the history reply is handled, so even an empty list has
        // one.
        waitFor(() -> history.transactionList.getAdapter() != null);
        return history;
    }

    @Test
    public void bookedVisitIsPaidAndItsTicketSaved() {
        // Two persons at 499 come to 998, the amount entered.
        Service form = bookingForm("Asha Verma", "2", "998");
        pay(form);
        TextView title = ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(form.getString(R.string.bill_payment_request_submitted), title.getText().toString());
        waitFor(() -> !SERVER.backend.ledger.isEmpty());
        // The wallet is read only after the ledger has an entry: 5000.00 − 998 = 4002.00.
        assertEquals(new BigDecimal("4002.00"), user.wallets.get("main"));

        BookingHistory history = openHistory();
        waitFor(() -> history.transactionList.getChildCount() == 1);
        View row = history.transactionList.getChildAt(0);
        String shown = screenText(row);
        assertTrue(shown, shown.contains("Asha Verma") && shown.contains("9812345678") && shown.contains("998")
                && shown.contains("Booking Confirmed"));
        row.findViewById(R.id.tvViewTicket).performClick();

        Ticket ticket = Robolectric.buildActivity(Ticket.class, started(Ticket.class)).setup().get();
        assertEquals("Asha Verma", ticket.nameView.getText().toString());
        assertEquals("2", ticket.personsView.getText().toString());
        assertEquals(ticket.getString(R.string.success), ticket.statusView.getText().toString());
        ticket.downloadButton.performClick();
        // The download saves the ticket as an image of type image/jpg.
        assertEquals("image/jpg", assertImageSaved(ticket).getType());
    }

    @Test
    public void bookingOverTheBalanceFailsWithoutATicket() {
        // Eleven persons at 499 cost 5489, which is more than the 5000.00 balance, so the payment
        // fails.
        pay(bookingForm("Asha Verma", "11", "5489"));
        BookingHistory history = openHistory();
        waitFor(() -> history.transactionList.getChildCount() == 1);
        View row = history.transactionList.getChildAt(0);
        assertTrue(screenText(row).contains("Insufficient wallet balance"));
        // A failed booking has no ticket to open, so its ticket link is hidden and the wallet is
        // left untouched.
        assertEquals(View.GONE, row.findViewById(R.id.tvViewTicket).getVisibility());
        assertEquals(new BigDecimal("5000.00"), user.wallets.get("main"));
    }

    @Test
    public void noBookingsShowTheEmptyView() {
        BookingHistory history = openHistory();
        assertEquals(0, history.transactionList.getAdapter().getCount());
        // The empty view replaces the list when the reply has no bookings.
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void serviceWithoutAParkOffersNoProceed() {
        // Service id 33 has no park package, so the sheet reports that and hides proceed instead
        // of going on to the banner.
        PlanSheet1 sheet = openPlanSheet(new ServiceStatus("Water Park", true, "33", "", "2"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(sheet.getString(R.string.package_not_assigned_please_contact_admin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sheet.btnProceed.getVisibility());
    }
}
