/*
 * Covers the DTH wrong-recharge report. A recharge is made first through the service form, the
 * confirm screen and the PIN. The report form is then opened from the operator list, filled, and
 * the list screen is read back. Every test signs in with a PIN first. openForm must pick the
 * single operator before fill submits. The backend's ledger ties a report to an earlier recharge,
 * and its calls list proves whether any request went out.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Report a DTH recharge made to a wrong number, and the list of reports. */
@RunWith(RobolectricTestRunner.class)
public class DTHWrongRechargeTest extends AppTest {

    /** The DTH service as Remote Config's dth_id (4, RequestCodes.ACTION_CODE_4) names it. */
    static final ServiceStatus DTH = new ServiceStatus("DTH", true, "4", "dth.png", "1", true, "", "0.00");

    @Before
    public void signedIn() {
        signInWithPin("9876543210");
    }

    /** The report form, opened from the DTH operator list's wrong-recharge card, with its operator picked. */
    private static DTHWrongRecharge openForm() {
        // The operator list reads the service from its "ServiceStatus" extra, as the home tile
        // passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectOperator.class);
        intent.putExtra("ServiceStatus", DTH);
        SelectOperator operators = Robolectric.buildActivity(SelectOperator.class, intent).setup().get();
        operators.onWrongRechargeClick(operators.findViewById(R.id.cvWrongRecharge));
        DTHWrongRecharge form = Robolectric.buildActivity(DTHWrongRecharge.class,
                ServiceBillTest.started(DTHWrongRecharge.class)).setup().get();
        // The grid's adapter arrives after a load, so the click waits until the grid holds its one
        // operator.
        waitFor(() -> form.operatorGrid.getAdapter() != null && form.operatorGrid.getAdapter().getCount() == 1);
        form.operatorGrid.getAdapter().getView(0, null, form.operatorGrid).performClick();
        return form;
    }

    /**
     * Sets all three fields and then submits, so each call of fill is exactly one submission with
     * the values it is given.
     */
    private static void fill(DTHWrongRecharge form, String wrong, String right, String description) {
        form.wrongNumberInput.setText(wrong);
        form.rightNumberInput.setText(right);
        form.descriptionInput.setText(description);
        form.submitButton.performClick();
    }

    @Test
    public void reportOfARechargeToAWrongNumberShowsInTheList() {
        // A Dish TV recharge to the wrong customer id.
        Service service = ServiceBillTest.openService(DTH);
        ServiceBillTest.field(service, 0).setText("11223344556");
        ServiceBillTest.field(service, 1).setText("300");
        service.proceedButton.performClick();
        ServiceConfirm confirm = Robolectric.buildActivity(ServiceConfirm.class, ServiceBillTest.started(ServiceConfirm.class)).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        ServiceBillTest.pin(confirm, ServiceBillTest.started(EnterPIN.class), "1234");
        // The report is checked against a recharge the backend has recorded, so the test waits for
        // the ledger entry before opening the form.
        waitFor(() -> !SERVER.backend.ledger.isEmpty());

        DTHWrongRecharge form = openForm();
        fill(form, "11223344556", "11223344557", "Typed one digit wrong");
        // A successful submit closes the form and toasts the submitted message.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.submitted), ShadowToast.getTextOfLatestToast());

        DTHWrongRechargeList list = Robolectric.buildActivity(DTHWrongRechargeList.class).setup().get();
        waitFor(() -> list.historyList.getVisibility() == View.VISIBLE);
        String shown = screenText(list.historyList);
        assertTrue(shown, shown.contains("11223344556") && shown.contains("11223344557")
                && shown.contains("Typed one digit wrong") && shown.contains(list.getString(R.string.request)));
    }

    @Test
    public void formChecksItsFields() {
        DTHWrongRecharge form = openForm();
        // This count, taken before the three bad submits, must be unchanged after them: the form's
        // own checks refuse each one before any backend call.
        int calls = SERVER.backend.calls.size();
        fill(form, "", "11223344557", "Wrong id");
        assertEquals(form.getString(R.string.please_enter_wrong_number), form.wrongNumberInput.getError().toString());
        // Equal wrong and right numbers are refused, with the error set on the right-number field.
        fill(form, "11223344556", "11223344556", "Wrong id");
        assertEquals(form.getString(R.string.incorrect_and_correct_number_cannot_be_same), form.rightNumberInput.getError().toString());
        fill(form, "11223344556", "11223344557", "");
        assertEquals(form.getString(R.string.please_enter_description), form.descriptionInput.getError().toString());
        assertEquals(calls, SERVER.backend.calls.size());
    }

    @Test
    public void numberNeverRechargedIsRefused() {
        DTHWrongRecharge form = openForm();
        // No recharge is made in this test, so the backend finds none to the wrong number; the
        // form toasts and stays open.
        fill(form, "11223344556", "11223344557", "Wrong id");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(form.getString(R.string.recharge_of_incorrect_number_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
