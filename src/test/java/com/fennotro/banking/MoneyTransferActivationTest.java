/*
 * Walks the DMT activation path from the banking hub for a KYC-verified user RT1001 whose DMT and
 * AePS are offered but not active. instructionsFromTheHub() opens the hub and taps its DMT
 * activate button. It then builds the instructions screen from the started intent and waits for
 * the backend's 199.00 charge to appear on the DMT radio. Tests pick the radio and proceed, then
 * check the charge against the backend user's main wallet and the request screen that follows.
 * They also check the refusals: a repeat request, a balance under the charge, no service chosen
 * and an unverified KYC.
 */
package com.fennotro.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Activate DMT or AEPS: the hub's activate button, the instructions with their charges, the request and its status. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferActivationTest extends AppTest {

    /**
     * The backend user from signIn; its MAIN wallet is read to see what an activation cost.
     */
    private Backend.User user;

    /** What the home screen leaves for a KYC-verified retailer whose DMT and AePS are offered but not active. */
    @Before
    public void homeLoaded() {
        user = signIn("9876543210");
        User current = new User();
        current.setId("RT1001");
        current.setKyc_status("2");
        current.setEkyc_status("2");
        AppUtils.currentUser = current;
        HomeActivity.serviceStatusList = new ArrayList<>();
        // The bare DMT and AePS flags are false, so the hub treats both as not active; the entries
        // with ids 9 and 16 are the services offered for activation.
        HomeActivity.serviceStatusList.add(new ServiceStatus("DMT", false));
        HomeActivity.serviceStatusList.add(new ServiceStatus("AePS", false));
        HomeActivity.serviceStatusList.add(new ServiceStatus("Money Transfer", true, "9", "", "3"));
        HomeActivity.serviceStatusList.add(new ServiceStatus("AePS", true, "16", "", "3"));
    }

    /** The hub of a user without DMT, and its "activate DMT" button's next screen. */
    private MoneyTransferInstructions instructionsFromTheHub() {
        MoneyTransferAEPS hub = Robolectric.buildActivity(MoneyTransferAEPS.class).setup().get();
        // The activated section, with its balance, stays hidden for a user without the services.
        assertFalse(hub.findViewById(R.id.tvDMTWalletBalance).isShown());
        hub.findViewById(R.id.btnDMT).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MoneyTransferInstructions.class.getName(), next.getComponent().getClassName());
        MoneyTransferInstructions instructions = Robolectric.buildActivity(MoneyTransferInstructions.class, next).setup().get();
        // The charge reaches the radio text from the backend's reply, so this wait ends once the
        // instructions have loaded.
        waitFor(() -> instructions.dmtRadio.getText().toString().contains("199.00"));
        return instructions;
    }

    private BigDecimal mainBalance() {
        return user.wallets.get(Backend.MAIN);
    }

    @Test
    public void activatingDmtChargesTheWalletAndShowsTheRequestStatus() {
        MoneyTransferInstructions instructions = instructionsFromTheHub();
        // Opened from the DMT button, the instructions hide the AePS choice.
        assertEquals(View.GONE, instructions.aepsRadio.getVisibility());
        assertTrue(instructions.dmtInstructionText.getText().toString().contains("107.00"));

        instructions.dmtRadio.setChecked(true);
        instructions.proceedButton.performClick();
        waitFor(() -> shadowOf(instructions).peekNextStartedActivity() != null);
        Intent next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(MoneyTransferRequest.class.getName(), next.getComponent().getClassName());
        // The instructions screen closes itself as it starts the request screen.
        assertTrue(instructions.isFinishing());
        // A main wallet of 5000.00 less the 199.00 charge leaves 4801.00.
        assertEquals(0, new BigDecimal("4801.00").compareTo(mainBalance()));

        MoneyTransferRequest request = Robolectric.buildActivity(MoneyTransferRequest.class, next).setup().get();
        waitFor(() -> request.statusText.getText().length() > 0);
        assertEquals(request.getString(R.string.activation_request_submitted_successfully,
                request.getString(R.string.domestic_money_transfer)), request.statusText.getText().toString());
        // DMT's button is gone now that its request exists; AePS can still be requested.
        assertEquals(View.GONE, request.dmtButton.getVisibility());
        assertEquals(View.VISIBLE, request.aepsButton.getVisibility());
    }

    @Test
    public void aSecondRequestIsNotChargedAndOpensTheStatus() {
        MoneyTransferInstructions first = instructionsFromTheHub();
        first.dmtRadio.setChecked(true);
        first.proceedButton.performClick();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        shadowOf(first).getNextStartedActivity();

        MoneyTransferInstructions again = instructionsFromTheHub();
        again.dmtRadio.setChecked(true);
        again.proceedButton.performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MoneyTransferRequest.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The repeat is reported in a toast, yet the status screen still opens and the balance
        // stays at 4801.00, charged once.
        assertEquals("Activation is already requested", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BigDecimal("4801.00").compareTo(mainBalance()));
    }

    @Test
    public void chargesOverTheBalanceAreRefused() {
        // 5000.00 less 4900 leaves 100.00, which is under the 199.00 charge.
        SERVER.backend.post(user, Backend.MAIN, new BigDecimal("-4900"), "debit", "Recharge");
        MoneyTransferInstructions instructions = instructionsFromTheHub();
        instructions.dmtRadio.setChecked(true);
        instructions.proceedButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient balance for the activation charges", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(instructions).getNextStartedActivity());
        // No request screen starts, and the balance is untouched.
        assertEquals(0, new BigDecimal("100.00").compareTo(mainBalance()));
    }

    @Test
    public void noServiceChosenAsksForOne() {
        MoneyTransferInstructions instructions = instructionsFromTheHub();
        instructions.proceedButton.performClick();
        assertEquals(instructions.getString(R.string.please_select_the_services_you_want_to_activate), ShadowToast.getTextOfLatestToast());
        // Nothing is sent: no backend call has REQUEST_KIND_4 in its name.
        assertTrue(SERVER.backend.calls.stream().noneMatch(c -> c.contains("REQUEST_KIND_4")));
    }

    @Test
    public void kycNotVerifiedOffersTheKycUploadInstead() {
        // A status of 1 is not verified, so proceeding shows the KYC dialog in place of the
        // request.
        AppUtils.currentUser.setKyc_status("1");
        MoneyTransferInstructions instructions = instructionsFromTheHub();
        instructions.dmtRadio.setChecked(true);
        instructions.proceedButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(instructions.getString(R.string.kyc_not_verified)));
        assertTrue(SERVER.backend.calls.stream().noneMatch(c -> c.contains("REQUEST_KIND_4")));
    }
}
