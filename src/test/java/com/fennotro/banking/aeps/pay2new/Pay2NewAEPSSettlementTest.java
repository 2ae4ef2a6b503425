/*
 * Tests the Pay2New AEPS settlement flow from the beneficiary list. The main test starts with an
 * empty list, adds a bank account through Pay2NewAEPSAddBeneficiary, and returns that screen's
 * result to the list so it reloads. It then opens Pay2NewAEPSSettlement from the row's transfer
 * button, confirms, passes the PIN, and checks the wallet and the coordinates sent to the server.
 * Finally the same row deletes the account. The second test shows that a settlement with no
 * transfer mode is refused before anything is sent.
 */
package com.fennotro.banking.aeps.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.AepsTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Pay2New AEPS settlement: add the own bank account, then settle the AEPS wallet to it. */
@RunWith(RobolectricTestRunner.class)
public class Pay2NewAEPSSettlementTest extends AepsTest {

    @Before
    public void allowLocation() {
        // Location is granted before each test because both the add screen and the settlement
        // screen wait for a location fix before they are used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void addsTheBankThenSettlesToIt() {
        Backend.User user = signInAtHome("9876543210");
        // As the settlement dialog's bank option (SettlementOptionListener(1)) opens it.
        Pay2NewAEPSBeneficiaries list = Robolectric.buildActivity(Pay2NewAEPSBeneficiaries.class).setup().get();
        // The adapter is set only once the list has loaded, so the zero count is read after
        // loading and not before it.
        waitFor(() -> list.beneficiaryList.getAdapter() != null);
        assertEquals(0, list.beneficiaryList.getAdapter().getCount());

        list.addButton.performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        Pay2NewAEPSAddBeneficiary add = Robolectric.buildActivity(Pay2NewAEPSAddBeneficiary.class, addIntent).setup().get();
        // Both the bank list and a location fix must be in place before the form is filled, or the
        // bank pick and the request would run without them.
        waitFor(() -> !add.bankList.isEmpty() && add.latitude != 0.0);
        add.beneficiaryNameInput.setText("Ravi Kumar");
        add.bankInput.setText("HDFC Bank", false);
        // Setting the text with filtering off does not choose a bank; the listener call at
        // position 1 does, and the IFSC checked below comes from that pick and is never typed.
        add.bankInput.getOnItemClickListener().onItemClick(null, null, 1, 1);
        add.accountNumberInput.setText("50100012345678");
        add.addButton.performClick();
        waitFor(add::isFinishing);
        assertEquals("HDFC0000001", add.ifscInput.getText().toString());

        // Handing the add screen's result back to the list is what makes it reload, and the count
        // then goes from 0 to 1.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> list.beneficiaryList.getAdapter().getCount() == 1);
        View row = list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList);
        row.findViewById(R.id.btnTransfer).performClick();

        // The transfer button starts the settlement screen as a plain start, not for a result.
        Intent settleIntent = shadowOf(list).getNextStartedActivity();
        Pay2NewAEPSSettlement settle = Robolectric.buildActivity(Pay2NewAEPSSettlement.class, settleIntent).setup().get();
        waitFor(() -> settle.latitude != 0.0);
        settle.transactionModeInput.setText("IMPS", false);
        settle.amountInput.setText("400");
        settle.transferButton.performClick();
        // The confirmation must be answered before the PIN gate appears, so these steps keep the
        // screen's order.
        clickInLatestDialog(settle.getString(R.string.yes));
        passPinGate(settle, "isPay2NewAEPSSettlement");
        waitFor(settle::isFinishing);

        // The toast text is also the failure message, so a different reply shows up in the test
        // report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Settlement of Rs 400.00 done"));
        // Settling 400 leaves 1100.00, so the test expects the full 400 to leave the AEPS wallet
        // with no charge taken from it.
        assertEquals(new BigDecimal("1100.00"), user.wallets.get(Backend.AEPS));
        // lastIndexOf picks the latest settlement call, so earlier calls in the same test cannot
        // be the body that is checked.
        org.json.JSONObject request = SERVER.backend.requests.get(SERVER.backend.calls.lastIndexOf("pay2NewAepsSettlementUrl"));
        assertEquals(settle.latitude.toString(), request.optString("latitude"));
        assertEquals(settle.longitude.toString(), request.optString("longitude"));

        // The row's delete, once confirmed, takes the account off the list.
        row.findViewById(R.id.btnDelete).performClick();
        // The row view built earlier is reused; its delete asks for confirmation first, and only
        // confirming empties the list.
        clickInLatestDialog(list.getString(R.string.delete));
        waitFor(() -> list.beneficiaryList.getAdapter().getCount() == 0);
    }

    @Test
    public void noModeChosenIsRefused() {
        signInAtHome("9876543210");
        // Opened with no extras and no beneficiary chosen; the mode check runs before anything
        // that needs one.
        Pay2NewAEPSSettlement settle = Robolectric.buildActivity(Pay2NewAEPSSettlement.class).setup().get();
        waitFor(() -> settle.latitude != 0.0);
        settle.amountInput.setText("400");
        settle.transferButton.performClick();
        // transactionModeInput is never set, so the transfer is refused with a toast.
        assertEquals(settle.getString(R.string.please_select_mode), ShadowToast.getTextOfLatestToast());
    }
}
