/*
 * Tests the pickers that fill a service form: a state picks its operator, and fields on the form
 * open billing-unit, operator and circle lists for a result. openFromState goes from state to
 * one-operator list to the three-row form. pick builds the list screen the form started, taps a
 * row and feeds its result back into the form. The form must have started the picker before pick
 * runs, because pick takes its intent from the app-wide started list.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pickers: state-wise operators (SelectState), billing unit, circle, and changing the operator on the form. */
@RunWith(RobolectricTestRunner.class)
public class ServicePickersTest extends AppTest {

    /**
     * Service 7 is state-wise: its operators come per state, chosen in SelectState.
     */
    static final ServiceStatus STATE_WISE = new ServiceStatus("Electricity Board", true, "7", "electricity.png", "2", true, "", "0.00");

    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signInWithPin("9876543210");
    }

    /** Picks a state, then the state's one operator is picked for the user and its form opens. */
    private static Service openFromState(int state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectState.class);
        intent.putExtra("ServiceStatus", STATE_WISE);
        SelectState states = Robolectric.buildActivity(SelectState.class, intent).setup().get();
        // Two states are offered. State 0 leads to MSEDCL LT Bill, whose form has three rows:
        // consumer number, billing unit and amount.
        waitFor(() -> states.stateList.getAdapter() != null && states.stateList.getAdapter().getCount() == 2);
        states.stateList.getAdapter().getView(state, null, states.stateList).performClick();
        SelectOperator operators = Robolectric.buildActivity(SelectOperator.class,
                ServiceBillTest.started(SelectOperator.class)).setup().get();
        waitFor(operators::isFinishing);
        Service service = Robolectric.buildActivity(Service.class, ServiceBillTest.started(Service.class)).setup().get();
        waitFor(() -> service.parametersLayout.getChildCount() == 3);
        return service;
    }

    /** Picks row `row` of the list screen the form opened, and hands the pick back to the form. */
    private static <T extends Activity> void pick(Service service, Class<T> screen, int listId, int count, int row) {
        Intent toPicker = ServiceBillTest.started(screen);
        T picker = Robolectric.buildActivity(screen, toPicker).setup().get();
        AdapterView<?> list = picker.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        list.getAdapter().getView(row, null, list).performClick();
        // A picker finishes on the tap itself, so isFinishing is checked right away without
        // waiting.
        assertTrue(picker.isFinishing());
        shadowOf(service).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void stateOperatorIsPaidWithThePickedBillingUnit() {
        Service service = openFromState(0);
        assertEquals("MSEDCL LT Bill", service.operatorNameView.getText().toString());
        ServiceBillTest.field(service, 0).setText("170012345678");
        ServiceBillTest.field(service, 2).setText("500");
        // The billing unit is required.
        service.proceedButton.performClick();
        // With no billing unit chosen, the form refuses with a toast rather than a field error.
        assertEquals("Please select Billing Unit.", ShadowToast.getTextOfLatestToast());

        ServiceBillTest.field(service, 1).performClick();
        pick(service, SelectBillingUnit.class, R.id.lvBillingUnit, 2, 1);
        // Row 1 of the two billing units fills the field with 4501.
        assertEquals("4501", ServiceBillTest.field(service, 1).getText().toString());

        service.proceedButton.performClick();
        Intent toConfirm = ServiceBillTest.started(ServiceConfirm.class);
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, toConfirm).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        ServiceBillTest.pin(confirm, ServiceBillTest.started(EnterPIN.class), "1234");
        waitFor(() -> !SERVER.backend.ledger.isEmpty());
        // 500 is debited: 5000.00 becomes 4500.00.
        assertEquals(new BigDecimal("4500.00"), user.wallets.get("main"));
        // calls and requests are read as parallel lists: the request at SERVICE_PAYMENT's index
        // must carry billing_unit 4501.
        assertEquals("4501", SERVER.backend.requests.get(SERVER.backend.calls.indexOf("SERVICE_PAYMENT")).optString("billing_unit"));
    }

    @Test
    public void changedOperatorRebuildsTheFormWithItsCircle() {
        Service service = openFromState(0);
        // Tapping the operator lists the service's operators of every state.
        service.operatorNameView.performClick();
        pick(service, SelectOperator.class, R.id.lvOperators, 2, 1);
        // The child count is 3 both before and after, so the new hint is what shows the form was
        // rebuilt for the new operator.
        waitFor(() -> service.parametersLayout.getChildCount() == 3
                && ServiceBillTest.field(service, 0).getHint().toString().equals("Enter CA Number"));
        assertEquals("BSES Rajdhani", service.operatorNameView.getText().toString());

        ServiceBillTest.field(service, 1).performClick();
        // The circle picker is started asynchronously, and pick needs its intent in the started
        // list, so the test waits for it first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        pick(service, SelectCircle.class, R.id.lvCircle, 2, 1);
        assertEquals("Delhi NCR", ServiceBillTest.field(service, 1).getText().toString());
    }
}
