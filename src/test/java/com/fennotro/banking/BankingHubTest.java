/*
 * Exercises the banking hub MoneyTransferAEPS and the DMT screens it leads to, all against the
 * test backend. The @Before method stands in for what the home screen leaves in static state: a
 * signed-in user RT1001 and a service list with DMT active. hub() builds the hub and waits for its
 * DMT balance to arrive. tap() finds a tile by its label, clicks it and returns the intent the hub
 * started; a test then uses that intent to build the next screen and waits for its list to load.
 */
package com.fennotro.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.banking.dmt.DMTCharges;
import com.fennotro.banking.dmt.DMTMyEarning;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Banking hub, charges, history, earnings, DMT and AEPS wallet summaries. */
@RunWith(RobolectricTestRunner.class)
public class BankingHubTest extends AppTest {

    /** What the home screen leaves after its customer reply for a retailer with DMT active. */
    @Before
    public void homeLoaded() {
        signIn("9876543210");
        User user = new User();
        user.setId("RT1001");
        // This is static state, so it is set here, before any screen of the test is built.
        AppUtils.currentUser = user;
        HomeActivity.serviceStatusList = new ArrayList<>();
        HomeActivity.serviceStatusList.add(new ServiceStatus("DMT", true));
        HomeActivity.serviceStatusList.add(new ServiceStatus("Money Transfer", true, "9", "", ""));
    }

    private MoneyTransferAEPS hub() {
        MoneyTransferAEPS hub = Robolectric.buildActivity(MoneyTransferAEPS.class).setup().get();
        // The balance text stays empty until the backend's reply is shown, so a non-empty text
        // marks the hub as loaded.
        waitFor(() -> hub.dmtBalanceText.getText().length() > 0);
        return hub;
    }

    private Intent tap(MoneyTransferAEPS hub, int label) {
        return tap(hub, hub.dmtGrid, label);
    }

    /**
     * Tiles are matched by their label against the string resource, not by position, so layout
     * order does not matter. getNextStartedActivity also removes the intent from the queue. A
     * missing tile fails the test and names the label that was sought.
     */
    private Intent tap(MoneyTransferAEPS hub, GridLayout grid, int label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.textView)).getText().toString().equals(hub.getString(label))) {
                tile.performClick();
                return shadowOf(hub).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + hub.getString(label));
    }

    @Test
    public void hubShowsTheDmtBalanceAndOpensMoneyTransfer() {
        MoneyTransferAEPS hub = hub();
        // The DMT wallet starts at 2000.00 and shows with the rupee sign, a space and two
        // decimals.
        assertEquals("\u20B9 2000.00", hub.dmtBalanceText.getText().toString());
        // The hidden sections keep their views off screen: the not-activated message, the AePS
        // grid of a user without AePS, and the AePS wallet row.
        assertFalse(hub.findViewById(R.id.tvMessage).isShown());
        assertFalse(hub.aepsGrid.isShown());
        assertFalse(hub.aepsBalanceText.isShown());
        Intent next = tap(hub, R.string.money_transfer);
        assertEquals(Pay2NewDMTMobileVerification.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void historyTileListsTheTransfers() {
        Intent next = tap(hub(), R.string.transaction_history);
        assertTrue(next.getBooleanExtra("isDMT", false));
        Pay2NewDMTTransactionHistory history = Robolectric.buildActivity(Pay2NewDMTTransactionHistory.class, next).setup().get();
        ListView list = history.transactionListView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The one transfer in the backend's history has 4500 in its row.
        assertTrue(screenText(list.getAdapter().getView(0, null, list)).contains("4500"));
    }

    @Test
    public void walletSummaryTileShowsTheDmtLedger() {
        // A transfer moved money: the ledger of the DMT wallet shows it.
        SERVER.backend.post(SERVER.backend.usersByMobile.get("9876543210"), "dmt",
                new java.math.BigDecimal("-110"), "debit", "Money transfer DMT1");
        // After the 110 debit, the DMT ledger's single row shows 2000.00 less 110, that is
        // 1890.00.
        Intent next = tap(hub(), R.string.wallet_summary);
        Pay2NewDMTWalletSummary summary = Robolectric.buildActivity(Pay2NewDMTWalletSummary.class, next).setup().get();
        waitFor(() -> summary.transactionList.getAdapter() != null && summary.transactionList.getAdapter().getCount() == 1);
        assertTrue(screenText(summary.transactionList.getAdapter().getView(0, null, summary.transactionList)).contains("1890.00"));
    }

    @Test
    public void aepsWalletSummaryTileShowsTheAepsLedger() {
        // Adding AePS with id 16 gives the hub the AePS grid that the first test finds hidden.
        HomeActivity.serviceStatusList.add(new ServiceStatus("AePS", true, "16", "", ""));
        backend.Backend.User user = SERVER.backend.usersByMobile.get("9876543210");
        SERVER.backend.post(user, "aeps", new java.math.BigDecimal("250"), "aeps", "AEPSCWD 300000001001");
        SERVER.backend.post(user, "dmt", new java.math.BigDecimal("-110"), "debit", "Money transfer DMT1");
        MoneyTransferAEPS hub = hub();
        Intent next = tap(hub, hub.aepsGrid, R.string.wallet_summary);
        // Without the isDMT extra the summary lists the AePS ledger. Its one row is the 250
        // credit, 1500.00 plus 250 giving 1750.00, and the DMT debit posted above does not appear.
        assertFalse(next.hasExtra("isDMT"));
        Pay2NewDMTWalletSummary summary = Robolectric.buildActivity(Pay2NewDMTWalletSummary.class, next).setup().get();
        waitFor(() -> summary.transactionList.getAdapter() != null && summary.transactionList.getAdapter().getCount() == 1);
        String row = screenText(summary.transactionList.getAdapter().getView(0, null, summary.transactionList));
        assertTrue(row, row.contains("+ \u20B9 250.00") && row.contains("1750.00"));
    }

    @Test
    public void chargesListTheSlabs() {
        DMTCharges charges = Robolectric.buildActivity(DMTCharges.class).setup().get();
        // The slabs are added as child views once the charges reply arrives.
        waitFor(() -> charges.chargesLayout.getChildCount() > 0);
        String text = screenText(charges.chargesLayout);
        assertTrue(text, text.contains("100 - 1000") && text.contains("1001 - 5000"));
    }

    @Test
    public void earningsShowTheCommission() {
        DMTMyEarning earning = Robolectric.buildActivity(DMTMyEarning.class).setup().get();
        waitFor(() -> earning.earningList.getAdapter() != null && earning.earningList.getAdapter().getCount() == 1);
        String row = screenText(earning.earningList.getAdapter().getView(0, null, earning.earningList));
        // The single earnings row carries DMT900 from the backend's data.
        assertTrue(row, row.contains("DMT900"));
    }
}
