/*
 * Covers prepaid recharge end to end: the form detects operator and circle from the number,
 * proceed starts the confirm screen, and confirm starts the PIN screen. Results are handed back by
 * hand at each step: PIN to confirm, then confirm to form, which sends the recharge. The tests
 * then read the user's "main" wallet, the backend's calls and ledger, and the recent list of a
 * freshly opened form. open and typeNumber must run in that order before proceed, since the form
 * needs its operators and the number's operator in place.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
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

/** Prepaid mobile recharge, from the screen the home tile opens (service id 1). */
@RunWith(RobolectricTestRunner.class)
public class MobilePrepaidTest extends AppTest {

    /**
     * Passed to the form under the "ServiceStatus" extra, as open does.
     */
    static final ServiceStatus PREPAID = new ServiceStatus("Mobile Prepaid", true, "1", "prepaid.png", "1", true, "", "0.00");

    /**
     * The signed-in user, kept so tests can read its "main" wallet after a recharge.
     */
    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signInWithPin("9876543210");
    }

    /** The prepaid form as the home tile opens it, with its operators loaded. */
    static MobilePrepaid open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobilePrepaid.class);
        intent.putExtra("ServiceStatus", PREPAID);
        MobilePrepaid screen = Robolectric.buildActivity(MobilePrepaid.class, intent).setup().get();
        // The form is usable only once both operators have loaded.
        waitFor(() -> screen.operatorList.size() == 2);
        return screen;
    }

    /** Types a number and waits until its operator, circle and the operator's form are in. */
    static void typeNumber(MobilePrepaid screen, String number) {
        ((EditText) screen.findViewById(R.id.txtMobileNumber)).setText(number);
        waitFor(() -> screen.viewPlanButton.getVisibility() == View.VISIBLE);
    }

    /** Confirms on the confirm screen and enters the PIN; returns the confirm screen's result. */
    private Intent confirmWithPin(MobilePrepaid form, String pin) {
        // Builds the confirm screen from the intent the form started on proceed, then goes on as
        // the overload below.
        Intent toConfirm = ServiceBillTest.started(MobilePrepaidConfirm.class);
        return confirmWithPin(Robolectric.buildActivity(MobilePrepaidConfirm.class, toConfirm).setup().get(), pin);
    }

    private Intent confirmWithPin(MobilePrepaidConfirm confirm, String pin) {
        confirm.findViewById(R.id.btnConfirm).performClick();

        Intent toPin = ServiceBillTest.started(EnterPIN.class);
        // The call count is taken before the PIN screen is built, so a backend call made for a
        // wrong PIN counts towards the wait below.
        int calls = SERVER.backend.calls.size();
        EnterPIN pinScreen = Robolectric.buildActivity(EnterPIN.class, toPin).setup().get();
        for (char digit : pin.toCharArray()) {
            // Each digit's button is found by the resource name "button_" plus the digit, so pin
            // may only hold digits.
            int id = confirm.getResources().getIdentifier("button_" + digit, "id", confirm.getPackageName());
            pinScreen.findViewById(id).performClick();
        }
        // The fourth digit sends the PIN.
        waitFor(() -> pinScreen.isFinishing() || SERVER.backend.calls.size() > calls && ShadowToast.getLatestToast() != null);
        // A PIN screen still open means the PIN was refused; null tells the caller that nothing
        // was confirmed.
        if (!pinScreen.isFinishing()) {
            return null;
        }
        // The PIN screen's result is handed to the confirm screen, which then finishes with its
        // own result for the form.
        shadowOf(confirm).receiveResult(toPin, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());
        assertTrue(confirm.isFinishing());
        return shadowOf(confirm).getResultIntent();
    }

    @Test
    public void rechargeDetectsOperatorAndLowersTheWallet() {
        MobilePrepaid form = open();
        typeNumber(form, "9876543210");
        assertEquals("Airtel", form.operatorEdit.getText().toString());
        assertEquals("Maharashtra", form.circleEdit.getText().toString());
        form.amountEdit.setText("199");
        form.proceedButton.performClick();

        Intent result = confirmWithPin(form, "1234");
        // Robolectric matches a result to its request by the intent's filter (component, action,
        // data), not its extras, so a new intent naming the confirm screen stands for the one the
        // form started.
        shadowOf(form).receiveResult(new Intent(form, MobilePrepaidConfirm.class), Activity.RESULT_OK, result);
        // The recharge is sent as the confirm screen closes: the form says it was submitted.
        TextView title = ShadowAlertDialog.getLatestDialog().findViewById(R.id.tvTitle);
        assertEquals(form.getString(R.string.recharge_request_submitted), title.getText().toString());

        waitFor(() -> SERVER.backend.calls.contains("RECHARGE") && !SERVER.backend.ledger.isEmpty());
        // 199 paid, the package's 3% on Airtel back.
        assertEquals(new BigDecimal("4806.97"), user.wallets.get("main"));
        // Opened again, the form lists it among the recent recharges as a success.
        MobilePrepaid again = open();
        waitFor(() -> again.recentTransactionsLayout.getVisibility() == View.VISIBLE);
        String recent = screenText(again.recentRechargeLayout);
        assertTrue(recent, recent.contains("9876543210") && recent.contains("199")
                && recent.contains(again.getString(R.string.success)));
    }

    @Test
    public void rechargeOverTheBalanceIsRefusedAndShownFailed() {
        MobilePrepaid form = open();
        typeNumber(form, "9876543210");
        // 6000 is over the 5000.00 balance, so the backend refuses the recharge.
        form.amountEdit.setText("6000");
        form.proceedButton.performClick();
        Intent result = confirmWithPin(form, "1234");
        shadowOf(form).receiveResult(new Intent(form, MobilePrepaidConfirm.class), Activity.RESULT_OK, result);

        waitFor(() -> SERVER.backend.calls.contains("RECHARGE"));
        MobilePrepaid again = open();
        waitFor(() -> again.recentTransactionsLayout.getVisibility() == View.VISIBLE);
        assertTrue(screenText(again.recentRechargeLayout).contains(again.getString(R.string.failed)));
        // A refused recharge leaves the wallet untouched.
        assertEquals(new BigDecimal("5000.00"), user.wallets.get("main"));
    }

    @Test
    public void promocodeGivesItsCashback() {
        MobilePrepaid form = open();
        typeNumber(form, "9876543210");
        form.amountEdit.setText("199");
        form.proceedButton.performClick();
        Intent toConfirm = ServiceBillTest.started(MobilePrepaidConfirm.class);
        MobilePrepaidConfirm confirm = Robolectric.buildActivity(MobilePrepaidConfirm.class, toConfirm).setup().get();
        // No promo picked yet: its remove icon is not shown.
        assertTrue(!confirm.removePromoButton.isShown());
        // The first promocode in the list is tapped, and the selector finishes with it as its
        // result.
        SelectPromocode promos = ServiceBillTest.tapPromocode(confirm.applyPromoView, 0);
        waitFor(promos::isFinishing);
        shadowOf(confirm).receiveResult(new Intent(confirm, SelectPromocode.class), Activity.RESULT_OK, shadowOf(promos).getResultIntent());
        assertEquals("AIRTEL10", confirm.promocodeView.getText().toString());

        Intent result = confirmWithPin(confirm, "1234");
        shadowOf(form).receiveResult(toConfirm, Activity.RESULT_OK, result);
        // The balance is read only once all three ledger entries are in: the payment, the
        // commission and the cashback.
        waitFor(() -> SERVER.backend.ledger.size() == 3);
        // 199 paid, the package's 3% commission and 10% of it back.
        assertEquals(new BigDecimal("4826.87"), user.wallets.get("main"));
    }

    @Test
    public void promocodeForAnotherOperatorDoesNotApply() {
        MobilePrepaid form = open();
        typeNumber(form, "9876543210");
        form.amountEdit.setText("399");
        form.proceedButton.performClick();
        MobilePrepaidConfirm confirm = Robolectric.buildActivity(MobilePrepaidConfirm.class,
                ServiceBillTest.started(MobilePrepaidConfirm.class)).setup().get();
        // The second promocode does not apply to this recharge, so the selector toasts and stays
        // open instead of returning it.
        SelectPromocode promos = ServiceBillTest.tapPromocode(confirm.applyPromoView, 1);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(promos.getString(R.string.this_promocode_is_not_applicable_for_this_transaction),
                ShadowToast.getTextOfLatestToast());
        assertTrue(!promos.isFinishing());
    }

    @Test
    public void wrongPinSendsNoRecharge() {
        MobilePrepaid form = open();
        typeNumber(form, "9876543210");
        form.amountEdit.setText("199");
        form.proceedButton.performClick();
        // A wrong PIN makes confirmWithPin return null, so no result reaches the form and no
        // RECHARGE call is made.
        assertNull(confirmWithPin(form, "9999"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_valid_pin),
                ShadowToast.getTextOfLatestToast());
        assertTrue(!SERVER.backend.calls.contains("RECHARGE"));
    }

    @Test
    public void shortNumberIsRefusedBeforeAnyRequest() {
        MobilePrepaid form = open();
        // The number is set without typeNumber, so nothing waits for an operator; on proceed the
        // form refuses the five digits and starts no screen.
        form.mobileNumberEdit.setText("98765");
        form.amountEdit.setText("199");
        form.proceedButton.performClick();
        assertEquals(form.getString(R.string.please_enter_valid_mobile_number), form.mobileNumberEdit.getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void missingAmountIsRefused() {
        MobilePrepaid form = open();
        typeNumber(form, "9876543210");
        form.proceedButton.performClick();
        // With no amount, proceed sets an error on the amount field and starts no confirm screen.
        assertEquals(form.getString(R.string.please_enter_amount), form.amountEdit.getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
