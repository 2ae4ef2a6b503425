/*
 * Runs the Eko AEPS settlement screens against the app's backend. Each activity is built with
 * Robolectric from the intent the previous screen started, and results are handed back with
 * receiveResult. The main test adds the user's bank, opens settlement from the new list row and
 * checks that the amount left the AEPS wallet. The other two check the settlement tile of the
 * AEPS3 menu and the add form's own check for a missing bank.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.eko.EkoAEPSAddBeneficiary;
import com.fennotro.banking.aeps.eko.EkoAEPSBeneficiaries;
import com.fennotro.banking.aeps.eko.EkoAEPSSettlement;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Eko AEPS settlement: add the own bank account, then settle the AEPS wallet to it. */
@RunWith(RobolectricTestRunner.class)
public class EkoAEPSSettlementTest extends AepsTest {

    @Test
    public void addsTheBankThenSettlesToIt() {
        // The returned backend user is read at the end for the AEPS wallet balance.
        Backend.User user = signInAtHome("9876543210");
        // As the settlement dialog's bank option (ActionClickListener) opens it.
        EkoAEPSBeneficiaries list = Robolectric.buildActivity(EkoAEPSBeneficiaries.class).setup().get();
        waitFor(() -> list.beneficiaryList.getAdapter() != null);
        // A freshly signed-in user has no Eko beneficiaries, so the list starts empty.
        assertEquals(0, list.beneficiaryList.getAdapter().getCount());

        list.addButton.performClick();
        // The intent is kept because receiveResult below needs the same one to route the result
        // back to the list.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        EkoAEPSAddBeneficiary add = Robolectric.buildActivity(EkoAEPSAddBeneficiary.class, addIntent).setup().get();
        // The bank list loads asynchronously, and the bank picker below needs it.
        waitFor(() -> !add.banks.isEmpty());
        add.beneficiaryNameInput.setText("Ravi Kumar");
        add.bankInput.setText("HDFC Bank", false);
        // setText with filtering off shows no suggestions, so the item listener is called directly
        // with position 1, as a tap on that row would call it.
        add.bankInput.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // An 11-character IFSC: the server's add check refuses any other length, as well as an
        // empty account or an empty BankID.
        add.ifscInput.setText("HDFC0001234");
        add.accountNumberInput.setText("50100012345678");
        add.addButton.performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Receiving the result makes the list reload; polling waits for the new row.
        waitFor(() -> list.beneficiaryList.getAdapter().getCount() == 1);
        // getView builds the first row outside a real ListView so that its transfer button can be
        // clicked.
        View row = list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList);
        row.findViewById(R.id.btnTransfer).performClick();

        Intent settleIntent = shadowOf(list).getNextStartedActivity();
        EkoAEPSSettlement settle = Robolectric.buildActivity(EkoAEPSSettlement.class, settleIntent).setup().get();
        // The settlement screen comes prefilled from the chosen beneficiary.
        assertEquals("50100012345678", settle.accountNumberInput.getText().toString());
        assertEquals("Ravi Kumar", settle.beneficiaryNameInput.getText().toString());
        // The server accepts only the modes 5, 4 and 13, so the IMPS label has to map to one of
        // them.
        settle.modeInput.setText(settle.getString(R.string.imps), false);
        settle.amountInput.setText("600");
        settle.transferButton.performClick();
        clickInLatestDialog(settle.getString(R.string.yes));
        passPinGate(settle, "isEkoAEPSSettlement");
        waitFor(settle::isFinishing);

        // 900.00 is what 1500.00 leaves after the 600 settlement, which is taken with no charge.
        // The reply text gives the amount to two decimals, so 600 reads 600.00.
        assertEquals(new BigDecimal("900.00"), user.wallets.get(Backend.AEPS));
        assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("Settlement of Rs 600.00 done"));
    }

    @Test
    public void settlementTileOfTheAeps3MenuOpensTheEkoBeneficiaries() {
        signInAtHome("9876543210");
        com.fennotro.data.AppUtils.currentUser.setId("RT1001");
        // What the home screen leaves when AePS (the Eko service, 16) is active.
        com.fennotro.HomeActivity.serviceStatusList = new java.util.ArrayList<>(java.util.Arrays.asList(
                new com.fennotro.data.ServiceStatus("AePS", true),
                new com.fennotro.data.ServiceStatus("AEPS", true, "16", "", "3", true, "A16", "0.00")));
        // A16 matches the access code given to the AEPS status above.
        com.fennotro.HomeActivity.accessCodeList = new java.util.ArrayList<>(java.util.Arrays.asList("A16"));
        com.fennotro.banking.MoneyTransferAEPS3 menu = Robolectric.buildActivity(com.fennotro.banking.MoneyTransferAEPS3.class).setup().get();

        View tile = null;
        // The last child whose label reads settlement_1 is kept; if none matches, tile stays null
        // and the click below throws NullPointerException.
        for (int i = 0; i < menu.aepsGrid.getChildCount(); i++) {
            View child = menu.aepsGrid.getChildAt(i);
            if (menu.getString(R.string.settlement_1).equals(((android.widget.TextView) child.findViewById(R.id.textView)).getText().toString())) {
                tile = child;
            }
        }
        tile.performClick();
        // The tile opens a dialog whose bank option starts the beneficiary list.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bank_layout).performClick();
        assertEquals(EkoAEPSBeneficiaries.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankNotChosenIsRefused() {
        signIn("9876543210");
        // Built without an intent, since only the form's validation is used.
        EkoAEPSAddBeneficiary add = Robolectric.buildActivity(EkoAEPSAddBeneficiary.class).setup().get();
        waitFor(() -> !add.banks.isEmpty());
        add.beneficiaryNameInput.setText("Ravi Kumar");
        add.addButton.performClick();
        // Checked straight after the click, without waiting, so the error comes from the form's
        // own check before any request.
        assertEquals(add.getString(R.string.please_enter_bank), add.bankInput.getError().toString());
    }
}
