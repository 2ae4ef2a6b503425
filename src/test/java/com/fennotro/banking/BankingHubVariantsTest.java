/*
 * Covers the three banking hub variants against one home state from homeWithDmtAndAepsActive, in
 * which DMT and AePS carry access codes and DMT2 and AePS2 do not. Each hub shows wallet balances,
 * builds menu tiles for services whose access codes the user holds, and adds an activation button,
 * tagged with the service id, for each offered service without one. Tapping such a button starts
 * an instructions screen. Choosing the service's radio and proceeding charges the main wallet and
 * starts the matching request screen, which reports the submission and rebuilds the buttons for
 * what can still be activated. labels(), button() and chooseAndProceed() find views by text or
 * tag, so no test depends on child positions.
 */
package com.fennotro.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;


import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.banking.dmt.eko.EkoMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The banking hub variants MoneyTransferAEPS1, 2 and 3 (balances, menus by active service,
 * activation buttons), and activation through their buttons: MoneyTransferInstructions1 ->
 * MoneyTransferRequest1 and MoneyTransferInstructions2 -> MoneyTransferRequest2.
 */
@RunWith(RobolectricTestRunner.class)
public class BankingHubVariantsTest extends AppTest {

    /**
     * The backend's record of the signed-in user, read to check the main wallet after an
     * activation charge.
     */
    private Backend.User user;

    @Before
    public void homeLoaded() {
        user = signIn("9876543210");
        homeWithDmtAndAepsActive();
        // Granted to the application before any hub is built, so no screen meets an ungranted
        // location permission.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** What the home screen leaves for RT1001: DMT and AePS active, DMT2 and AePS2 offered but not active. */
    public static void homeWithDmtAndAepsActive() {
        // A status of 2 for KYC and eKYC lets activation go ahead; a KYC status of 1 leads to the
        // KYC dialog instead.
        User current = new User();
        current.setId("RT1001");
        current.setKyc_status("2");
        current.setEkyc_status("2");
        AppUtils.currentUser = current;
        // Each offered service has an id, used as the tag of its button and radio, an access code
        // such as A9, and an activation charge such as 199.00. The first two entries are the bare
        // DMT and AePS flags.
        HomeActivity.serviceStatusList = new ArrayList<>(Arrays.asList(
                new ServiceStatus("DMT", true),
                new ServiceStatus("AePS", true),
                new ServiceStatus("Money Transfer", true, "9", "", "3", false, "A9", "199.00"),
                new ServiceStatus("AEPS", true, "16", "", "3", false, "A16", "149.00"),
                new ServiceStatus("Money Transfer 2", true, "27", "", "3", false, "A27", "249.00"),
                new ServiceStatus("AEPS 2", true, "29", "", "3", false, "A29", "179.00")));
        // Holding A9 and A16 gives services 9 and 16 their menus, while 27 and 29, whose codes are
        // absent, get activation buttons.
        HomeActivity.accessCodeList = new ArrayList<>(Arrays.asList("A9", "A16"));
    }

    private static ArrayList<String> labels(GridLayout grid) {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Grids hold either plain TextViews or tiles with an inner R.id.textView label, so
            // both kinds are read.
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.textView);
            labels.add(text.getText().toString());
        }
        return labels;
    }

    /**
     * Buttons carry their service id as tag; the error lists the grid's labels to show what was
     * there instead.
     */
    private static Button button(GridLayout grid, String tag) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (tag.equals(grid.getChildAt(i).getTag())) {
                return (Button) grid.getChildAt(i);
            }
        }
        throw new AssertionError("no button for service " + tag + " in " + labels(grid));
    }

    /** Checks the instructions' radio of a service (once the charges have come) and proceeds. */
    private static void chooseAndProceed(RadioGroup group, String serviceId, Runnable proceed) {
        // The radios are added when the charges reply arrives, so the wait comes before the
        // lookup.
        waitFor(() -> group.findViewWithTag(serviceId) != null);
        RadioButton radio = group.findViewWithTag(serviceId);
        assertEquals(View.VISIBLE, radio.getVisibility());
        radio.setChecked(true);
        proceed.run();
    }

    @Test
    public void hub1ShowsBothBalancesAndTheDmtMenuOfItsAccessCodes() {
        MoneyTransferAEPS1 hub = Robolectric.buildActivity(MoneyTransferAEPS1.class).setup().get();
        waitFor(() -> hub.aepsWalletBalance.getText().toString().contains("1500.00"));
        assertTrue(hub.dmtWalletBalance.getText().toString().contains("2000.00"));
        ArrayList<String> dmtMenu = labels(hub.dmtGrid);
        assertTrue(dmtMenu.toString(), dmtMenu.contains(hub.getString(R.string.money_transfer_1)));
        // There is no A27 code, so the second money transfer entry is absent from the DMT menu.
        assertTrue(dmtMenu.toString(), !dmtMenu.contains(hub.getString(R.string.money_transfer_2)));

        hub.dmtGrid.getChildAt(dmtMenu.indexOf(hub.getString(R.string.money_transfer_1))).performClick();
        // The first money transfer tile leads to the Eko mobile verification screen.
        assertEquals(EkoMobileVerification.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hub2ActivatesAServiceWithoutAccessThroughInstructions1() {
        // Dropping A9 takes away DMT's access, which the wait below sees as three buttons: 9, 27
        // and 29.
        HomeActivity.accessCodeList = new ArrayList<>(Arrays.asList("A16"));
        MoneyTransferAEPS2 hub = Robolectric.buildActivity(MoneyTransferAEPS2.class).setup().get();
        waitFor(() -> hub.walletBalanceText.getText().toString().contains("2000.00") && hub.buttonLayout.getChildCount() == 3);
        // Without DMT's access code the DMT card is hidden; the services without access get a button.
        assertEquals(View.GONE, hub.dmtLayout.getVisibility());

        button(hub.buttonLayout, "9").performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MoneyTransferInstructions1.class.getName(), next.getComponent().getClassName());
        MoneyTransferInstructions1 instructions = Robolectric.buildActivity(MoneyTransferInstructions1.class, next).setup().get();
        chooseAndProceed(instructions.serviceRadioGroup, "9", () -> instructions.proceedButton.performClick());
        // The radio's text carries the 199.00 activation charge of service 9.
        assertTrue(((RadioButton) instructions.serviceRadioGroup.findViewWithTag("9")).getText().toString().contains("199.00"));

        waitFor(() -> shadowOf(instructions).peekNextStartedActivity() != null);
        next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(MoneyTransferRequest1.class.getName(), next.getComponent().getClassName());
        // The main wallet starts at 5000.00, and the 199.00 charge leaves 4801.00; compareTo
        // ignores scale, unlike equals.
        assertEquals(0, new BigDecimal("4801.00").compareTo(user.wallets.get(Backend.MAIN)));

        MoneyTransferRequest1 request = Robolectric.buildActivity(MoneyTransferRequest1.class, next).setup().get();
        waitFor(() -> request.messageView.getText().length() > 0);
        assertEquals(request.getString(R.string.activation_request_submitted_successfully, "Money Transfer"), request.messageView.getText().toString());
        // DMT2 and AePS2 can still be activated; AePS has its access code already.
        assertEquals(2, request.buttonLayout.getChildCount());
        button(request.buttonLayout, "27");
        button(request.buttonLayout, "29");
    }

    @Test
    public void instructions1ShowsTheDmt2ActivationCharge() {
        MoneyTransferAEPS2 hub = Robolectric.buildActivity(MoneyTransferAEPS2.class).setup().get();
        // With the default codes A9 and A16, only 27 and 29 lack access, hence two buttons.
        waitFor(() -> hub.buttonLayout.getChildCount() == 2);
        button(hub.buttonLayout, "27").performClick();
        MoneyTransferInstructions1 instructions = Robolectric.buildActivity(MoneyTransferInstructions1.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        waitFor(() -> instructions.serviceRadioGroup.findViewWithTag("27") != null);
        String text = ((RadioButton) instructions.serviceRadioGroup.findViewWithTag("27")).getText().toString();
        // The radio's text ends with the charge in brackets, 249.00 for DMT2.
        assertTrue(text, text.endsWith(" 249.00)"));
    }

    @Test
    public void hub2HistoryTileOpensTheDmtHistory() {
        MoneyTransferAEPS2 hub = Robolectric.buildActivity(MoneyTransferAEPS2.class).setup().get();
        waitFor(() -> hub.dmtGrid.getChildCount() > 0);
        ArrayList<String> dmtMenu = labels(hub.dmtGrid);
        hub.dmtGrid.getChildAt(dmtMenu.indexOf(hub.getString(R.string.transaction_history))).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Pay2NewDMTTransactionHistory.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isDMT", false));
        Robolectric.buildActivity(Pay2NewDMTTransactionHistory.class, next).setup();
        // The isDMT extra makes the history screen send the DMT history request and not the
        // Pay2New one.
        waitFor(() -> SERVER.backend.calls.contains("DMT_TRANSACTION_HISTORY"));
        assertFalse(SERVER.backend.calls.contains("PAY2NEW_TRANSACTION_HISTORY"));
    }

    @Test
    public void hub3ActivatesDmt2ThroughInstructions2() {
        MoneyTransferAEPS3 hub = Robolectric.buildActivity(MoneyTransferAEPS3.class).setup().get();
        // Hub 3 has the same two buttons, 27 and 29, and still lists the first money transfer in
        // its DMT menu.
        waitFor(() -> hub.walletBalance.getText().toString().contains("2000.00") && hub.buttonLayout.getChildCount() == 2);
        assertTrue(labels(hub.dmtGrid).contains(hub.getString(R.string.money_transfer_1)));

        button(hub.buttonLayout, "27").performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MoneyTransferInstructions2.class.getName(), next.getComponent().getClassName());
        MoneyTransferInstructions2 instructions = Robolectric.buildActivity(MoneyTransferInstructions2.class, next).setup().get();
        chooseAndProceed(instructions.serviceRadioGroup, "27", () -> instructions.proceedButton.performClick());

        waitFor(() -> shadowOf(instructions).peekNextStartedActivity() != null);
        next = shadowOf(instructions).getNextStartedActivity();
        assertEquals(MoneyTransferRequest2.class.getName(), next.getComponent().getClassName());
        // 5000.00 less the 249.00 DMT2 charge gives 4751.00.
        assertEquals(0, new BigDecimal("4751.00").compareTo(user.wallets.get(Backend.MAIN)));

        MoneyTransferRequest2 request = Robolectric.buildActivity(MoneyTransferRequest2.class, next).setup().get();
        waitFor(() -> request.messageView.getText().length() > 0);
        assertEquals(request.getString(R.string.activation_request_submitted_successfully, "Money Transfer 2"), request.messageView.getText().toString());
        // With 27 requested, only the AePS2 button, 29, remains.
        assertEquals(1, request.buttonLayout.getChildCount());
        button(request.buttonLayout, "29");
    }
}
