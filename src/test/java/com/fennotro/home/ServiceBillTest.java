/*
 * Tests the operator-service payment flow through the operator list, service form, confirm screen
 * and PIN pad, checked against the test server's wallet and ledger. Its static helpers are shared
 * with the other home tests: openService reaches a form through a one-operator list, started pulls
 * a screen's intent from the app-wide started list, field reads a form input, pin types and
 * returns a PIN, and tapPromocode picks a promo code. Each screen is built from the intent its
 * predecessor started, and its result is fed back with receiveResult, so steps must run in the
 * order a user would take.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pay a bill (or any operator service) from the operator list the home tile opens. */
@RunWith(RobolectricTestRunner.class)
public class ServiceBillTest extends AppTest {

    /**
     * Electricity (service 5) has its amount fixed by a fetched bill, while DTH (service 3) takes
     * a typed amount; both run on the same form.
     */
    static final ServiceStatus ELECTRICITY = new ServiceStatus("Electricity", true, "5", "electricity.png", "2", true, "", "0.00");
    static final ServiceStatus DTH = new ServiceStatus("DTH", true, "3", "dth.png", "1", true, "", "0.00");

    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signInWithPin("9876543210");
    }

    /** The service form for a service, reached through its operator list (one operator: picked for the user). */
    static Service openService(ServiceStatus serviceStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectOperator.class);
        intent.putExtra("ServiceStatus", serviceStatus);
        SelectOperator operators = Robolectric.buildActivity(SelectOperator.class, intent).setup().get();
        // The one-operator list picks for the user and finishes, which is what this wait is for.
        // The form is ready once it has built its parameter rows.
        waitFor(operators::isFinishing);
        Intent toService = started(Service.class);
        Service service = Robolectric.buildActivity(Service.class, toService).setup().get();
        waitFor(() -> service.parametersLayout.getChildCount() > 0);
        return service;
    }

    /** The latest screen of this class the app started (the started list is app-wide), then forgets the list. */
    static Intent started(Class<?> screen) {
        // Drains every pending start and keeps the first one dequeued for this class, so later
        // calls see only screens started after this one. Fails the test if the class was never
        // started.
        Intent found = null;
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null;
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (found == null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        assertNotNull(screen.getName() + " not started", found);
        return found;
    }

    static EditText field(Service service, int index) {
        // Each parameter row holds its input under txtParameter. The index follows the form's row
        // order; for DTH, 0 is the number and 1 the amount.
        return service.parametersLayout.getChildAt(index).findViewById(R.id.txtParameter);
    }

    /** Types the PIN on the PIN pad the caller opened, and hands its result back to the caller. */
    static void pin(Activity caller, Intent toPin, String pin) {
        EnterPIN pinScreen = Robolectric.buildActivity(EnterPIN.class, toPin).setup().get();
        for (char digit : pin.toCharArray()) {
            // Digit buttons are looked up by name, so '1' finds button_1.
            int id = caller.getResources().getIdentifier("button_" + digit, "id", caller.getPackageName());
            pinScreen.findViewById(id).performClick();
        }
        // The fourth digit sends the PIN.
        waitFor(pinScreen::isFinishing);
        // RESULT_OK with the PIN pad's result is what makes the caller go on to pay.
        shadowOf(caller).receiveResult(toPin, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());
    }

    /** Opens the promo codes from a confirm screen's apply link and taps the one at this row. */
    static SelectPromocode tapPromocode(View applyLink, int row) {
        applyLink.performClick();
        SelectPromocode promos = Robolectric.buildActivity(SelectPromocode.class, started(SelectPromocode.class)).setup().get();
        android.widget.ListView list = promos.findViewById(R.id.lvPromocode);
        // Exactly three promo codes are expected once loaded, so row must be 0 to 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.getAdapter().getView(row, null, list).performClick();
        return promos;
    }

    @Test
    public void fetchedBillIsPaidFromTheWallet() {
        Service service = openService(ELECTRICITY);
        assertEquals("MSEDCL Electricity", service.operatorNameView.getText().toString());
        // A bill with a fixed amount is paid only through View Bill.
        assertEquals(View.GONE, service.proceedButton.getVisibility());
        field(service, 0).setText("170012345678");
        // The first button of the grid fetches the bill for the typed consumer number.
        service.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        // The fetch is asynchronous, so it waits until the form's next start is specifically the
        // confirm screen.
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null
                && shadowOf(service).peekNextStartedActivity().getComponent().getClassName().equals(ServiceConfirm.class.getName()));
        Intent toConfirm = started(ServiceConfirm.class);
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, toConfirm).setup().get();
        // The fetched bill fixes the amount at 850.00, which the payment takes from the wallet:
        // 5000.00 less 850 leaves 4150.00.
        assertEquals("850.00", confirm.amountInput.getText().toString());
        assertTrue(screenText(confirm.findViewById(R.id.billLayout)).contains("Ravi Kumar"));
        // No promo picked: its remove icon is not shown.
        assertTrue(!confirm.removePromoButton.isShown());
        confirm.findViewById(R.id.btnConfirm).performClick();
        pin(confirm, started(EnterPIN.class), "1234");
        assertTrue(confirm.isFinishing());

        // Handing the confirm result back makes the form show its submitted dialog.
        shadowOf(service).receiveResult(toConfirm, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        TextView title = ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(service.getString(R.string.bill_payment_request_submitted), title.getText().toString());
        waitFor(() -> !SERVER.backend.ledger.isEmpty());
        assertEquals(new BigDecimal("4150.00"), user.wallets.get("main"));

        // Paid: no bill is due any more.
        Service again = openService(ELECTRICITY);
        field(again, 0).setText("170012345678");
        again.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No bill due for this consumer number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingConsumerNumberFetchesNoBill() {
        Service service = openService(ELECTRICITY);
        // The call count taken before the tap shows that no fetch request went out for an empty
        // number.
        int calls = SERVER.backend.calls.size();
        service.buttonGrid.getChildAt(0).findViewById(R.id.button).performClick();
        assertEquals("Please enter Consumer Number.", field(service, 0).getError().toString());
        assertEquals(calls, SERVER.backend.calls.size());
    }

    @Test
    public void dthAmountBelowTheOperatorMinimumFails() {
        Service service = openService(DTH);
        field(service, 0).setText("1234567890");
        service.proceedButton.performClick();
        // Amount is required: nothing goes on without it.
        assertEquals("Please enter Amount.", field(service, 1).getError().toString());
        // The missing amount stops the form before any screen starts.
        assertNull(shadowOf(service).getNextStartedActivity());

        // An amount of 100 passes the form's check, but the payment fails: the wallet stays at
        // 5000.00 and the recent list shows the payment as failed.
        field(service, 1).setText("100");
        service.proceedButton.performClick();
        Intent toConfirm = started(ServiceConfirm.class);
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, toConfirm).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        pin(confirm, started(EnterPIN.class), "1234");
        // Waits for the payment call itself, not the ledger, because the check that follows is
        // that nothing was debited.
        waitFor(() -> SERVER.backend.calls.contains("SERVICE_PAYMENT"));

        Service again = openService(DTH);
        // The recent transactions load with the reopened form, so it waits for them to show before
        // reading the failed status.
        waitFor(() -> again.recentTransactionsLayout.getVisibility() == View.VISIBLE);
        assertTrue(screenText(again.recentRechargeLayout).contains(again.getString(R.string.failed)));
        assertEquals(new BigDecimal("5000.00"), user.wallets.get("main"));
    }

    @Test
    public void dthPromocodeGivesItsCashback() {
        Service service = openService(DTH);
        field(service, 0).setText("1234567890");
        field(service, 1).setText("300");
        service.proceedButton.performClick();
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, started(ServiceConfirm.class)).setup().get();
        // Row 2 is TATAPLAY25, the last of the three codes.
        SelectPromocode promos = tapPromocode(confirm.applyPromoLabel, 2);
        waitFor(promos::isFinishing);
        // The promo result goes back to the confirm screen, which then shows the code and its
        // remove icon.
        shadowOf(confirm).receiveResult(new Intent(confirm, SelectPromocode.class), Activity.RESULT_OK, shadowOf(promos).getResultIntent());
        assertTrue(confirm.removePromoButton.isShown());
        assertEquals("TATAPLAY25", confirm.promoCodeText.getText().toString());

        confirm.findViewById(R.id.btnConfirm).performClick();
        pin(confirm, started(EnterPIN.class), "1234");
        waitFor(() -> SERVER.backend.ledger.stream().anyMatch(e -> e.type.equals("cashback")));
        // The ledger must hold a cashback of exactly 25 whose description starts with the code.
        // compareTo ignores scale, so 25 and 25.00 both match.
        assertTrue(SERVER.backend.ledger.stream().anyMatch(e -> e.type.equals("cashback")
                && e.amount.compareTo(new BigDecimal("25")) == 0 && e.description.startsWith("TATAPLAY25")));
    }
}
