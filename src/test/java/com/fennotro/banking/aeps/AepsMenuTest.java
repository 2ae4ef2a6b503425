/*
 * Checks where the tiles of the MoneyTransferAEPS1 banking screen lead. homeLoaded sets the state
 * the banking screen reads: the backend sign-in, the app-side current user, and the static
 * service-status and access-code lists. banking() builds the screen and waits for the AEPS balance
 * to load. tap() finds a tile by its label and clicks it, and next() pops the class name of the
 * next started screen. Each test taps one tile and asserts which screen it opens, either directly
 * or through an option in the dialog the tile shows.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferAEPS1;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.dmt.InternalPaymentTransfer;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.settlement.SettlementTypes;
import app.wallet.WalletTypes;

/** The banking screen's AEPS tiles open the jobs' screens, and the Eko AEPS SDK screen. */
@RunWith(RobolectricTestRunner.class)
public class AepsMenuTest extends AepsTest {

    /** What the home screen leaves for a retailer with both AEPS services and DMT active. */
    @Before
    public void homeLoaded() {
        // The backend session comes first. AppUtils.currentUser below is a separate app-side
        // profile that the banking screens read, so both must be set.
        signIn("9876543210");
        User user = new User();
        user.setId("RT1001");
        user.setMobile("9876543210");
        AppUtils.currentUser = user;
        // Both HomeActivity lists are static fields and must hold these values before banking()
        // builds the screen. Each code in accessCodeList matches the code field of one
        // ServiceStatus entry.
        HomeActivity.serviceStatusList = new ArrayList<>(Arrays.asList(
                new ServiceStatus("AEPS", true, "16", "", "3", true, "A16", "0.00"),
                new ServiceStatus("AEPS 2", true, "29", "", "3", true, "A29", "0.00"),
                new ServiceStatus("Money Transfer", true, "9", "", "3", true, "A9", "0.00")));
        HomeActivity.accessCodeList = new ArrayList<>(Arrays.asList("A16", "A29", "A9"));
    }

    private MoneyTransferAEPS1 banking() {
        MoneyTransferAEPS1 screen = Robolectric.buildActivity(MoneyTransferAEPS1.class).setup().get();
        // 1500.00 is the seeded AEPS balance (SettlementTransferTest finds it unchanged at 1500.00
        // after a refused settlement). Waiting for it ensures the screen's load is done before any
        // tile is tapped.
        waitFor(() -> screen.aepsWalletBalance.getText().toString().contains("1500.00"));
        return screen;
    }

    private static void tap(GridLayout grid, String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            // Tiles are matched on the text of their R.id.textView label, not on position. A
            // change to a label string in resources breaks the lookup.
            if (((TextView) tile.findViewById(R.id.textView)).getText().toString().equals(label)) {
                tile.performClick();
                return;
            }
        }
        // Throwing instead of returning makes a missing or hidden tile fail the test right at the
        // tap, not at a later assertion.
        throw new AssertionError("no tile " + label);
    }

    private static String next(Activity screen) {
        // The started intent is popped, so after two taps each next() call sees its own screen, in
        // start order.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void ekoAepsTileStartsTheVendorScreenWithTheServersKeys() {
        MoneyTransferAEPS1 screen = banking();
        tap(screen.aepsGrid, screen.getString(R.string.aeps_1));
        // The SDK screen is started for result after an asynchronous step. The test waits for it
        // in the for-result queue; peek leaves it there for the get on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        Intent sdk = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(aeps.AepsSdkActivity.class.getName(), sdk.getComponent().getClassName());
        // The developer key and user code arrive as intent extras. The user code equals the id
        // that homeLoaded set on AppUtils.currentUser.
        assertEquals("stand-in-developer-key", sdk.getStringExtra("developer_key"));
        assertEquals("RT1001", sdk.getStringExtra("user_code"));
        // Only the presence of a non-empty secret key is checked, not its value.
        assertTrue(!sdk.getStringExtra("secret_key").isEmpty());
    }

    @Test
    public void aepsAndHistoryTilesOpenTheirScreens() {
        MoneyTransferAEPS1 screen = banking();
        tap(screen.aepsGrid, screen.getString(R.string.aeps_2));
        assertEquals(Pay2NewAEPSMenu.class.getName(), next(screen));
        tap(screen.aepsGrid, screen.getString(R.string.transaction_history));
        assertEquals(AEPSTransactionHistory.class.getName(), next(screen));
    }

    @Test
    public void settlementDialogOpensTheSettlementScreens() {
        MoneyTransferAEPS1 screen = banking();
        tap(screen.aepsGrid, screen.getString(R.string.settlement_2));
        ShadowDialog.getLatestDialog().findViewById(R.id.recharge_layout).performClick();
        Intent settlement = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettlementTransfer.class.getName(), settlement.getComponent().getClassName());
        // The dialog's recharge option passes the settlement kind in the SettlementType extra,
        // which SettlementTransferTest also supplies by hand.
        assertEquals(SettlementTypes.RECHARGE, settlement.getIntExtra("SettlementType", 0));

        // The second tap opens a new dialog. getLatestDialog returns that one, and its bank option
        // leads to the beneficiaries screen.
        tap(screen.aepsGrid, screen.getString(R.string.settlement_2));
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_layout).performClick();
        assertEquals(Pay2NewAEPSBeneficiaries.class.getName(), next(screen));
    }

    @Test
    public void internalTransferDialogOpensTheTransferScreen() {
        MoneyTransferAEPS1 screen = banking();
        tap(screen.dmtGrid, screen.getString(R.string.internal_payment_transfer));
        ShadowDialog.getLatestDialog().findViewById(R.id.dmt_layout).performClick();
        Intent transfer = shadowOf(screen).getNextStartedActivity();
        assertEquals(InternalPaymentTransfer.class.getName(), transfer.getComponent().getClassName());
        // The transfer direction travels as two extras: from_wallet holds the recharge wallet and
        // to_wallet the DMT wallet.
        assertEquals(WalletTypes.RECHARGE, transfer.getIntExtra("from_wallet", 0));
        assertEquals(WalletTypes.DMT, transfer.getIntExtra("to_wallet", 0));
    }
}
