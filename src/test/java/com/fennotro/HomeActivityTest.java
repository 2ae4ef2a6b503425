/*
 * Robolectric tests that sign in against the served backend and open HomeActivity. They wait for
 * its dashboard fragment to fill, then click tiles, menu items, popups and dashboard cards, and
 * check which activity each click starts and with what extras. openHome, dashboard, viewWithText,
 * tile, nextOpened and inPopups are helpers shared with other test classes. Every test calls
 * signIn before openHome, because the dashboard loads the signed-in customer's data. waitFor polls
 * because that data arrives asynchronously. Several checks read HomeActivity's static fields, so
 * they see whichever HomeActivity was created last.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.rechargedrive.R;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.HomeFragment3;
import com.fennotro.ui.HomeFragment4;
import com.fennotro.ui.HomeFragment5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home shell after login, its dashboards, tiles and menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /** HomeActivity as the login opens it, once its dashboard has the customer's services. */
    public static HomeActivity openHome() {
        // setup() runs create, start and resume. The recharge grid gets children only after the
        // services response is applied, so the method waits on the child count. Tests that click a
        // tile right after openHome depend on that wait.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> dashboard(home).rechargeGrid.getChildCount() > 0);
        return home;
    }

    public static HomeFragment dashboard(HomeActivity home) {
        // The nav host holds whichever destination is current. This cast holds only while the
        // start destination is shown; tests that navigate elsewhere cast the same lookup to their
        // own fragment type.
        return (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The first view under root whose text is text, or null. */
    public static View viewWithText(View root, String text) {
        // The search is depth-first pre-order and compares the whole text with equals. A label
        // such as "Mobile Prepaid" therefore matches "Mobile Prepaid" but not "Mobile".
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // Children are searched in index order and the first hit is returned, so with duplicate
        // texts the one earliest in tree order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid tile (gridlayout_item) showing this label. */
    public static View tile(ViewGroup grid, String label) {
        // The method returns the grid's direct child rather than the matching TextView, so
        // performClick reaches the tile's own click listener.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (viewWithText(grid.getChildAt(i), label) != null) {
                return grid.getChildAt(i);
            }
        }
        // The error carries the grid's whole text, which shows the labels that were present when
        // the lookup failed.
        throw new AssertionError("no tile " + label + " in " + screenText(grid));
    }

    @Test
    public void dashboardShowsBalanceCustomerAndServices() {
        // The seeded customer behind this number has the balance, services and news that the
        // asserts below expect.
        signIn("9876543210");
        HomeActivity home = openHome();
        HomeFragment fragment = dashboard(home);
        // The balance is shown with exactly two decimals.
        assertEquals("5000.00", fragment.walletBalance.getText().toString());
        assertEquals("Ravi Kumar", fragment.memberName.getText().toString());
        String tiles = screenText(fragment.rechargeGrid);
        assertTrue(tiles, tiles.contains("Mobile Prepaid") && tiles.contains("DTH"));
        assertTrue(fragment.newsText.getText().toString().contains("Recharge now and win cashback"));
        // An enabled banking service (type 3) shows the banking button and bar item.
        assertEquals(View.VISIBLE, HomeActivity.fabBanking.getVisibility());
        // The check relies on the banking item being at menu index 2; reordering the menu breaks
        // it.
        assertTrue(HomeActivity.bottomNavigationView.getMenu().getItem(2).isVisible());
        // Refer & Earn is on in the seed.
        assertTrue(fragment.referCard.isShown());
    }

    @Test
    public void referCardIsHiddenWhenReferAndEarnIsOff() throws Exception {
        // This edits the shared seed object in place. The finally block restores it so later tests
        // still see the card.
        org.json.JSONObject referEarn = SERVER.backend.seed("home").getJSONObject("refer_earn");
        referEarn.put("status", "0");
        try {
            signIn("9876543210");
            assertFalse(dashboard(openHome()).referCard.isShown());
        } finally {
            // Putting back "1" restores the state that dashboardShowsBalanceCustomerAndServices
            // asserts.
            referEarn.put("status", "1");
        }
    }

    @Test
    public void bottomBarOpensProfileAndBackReturnsThroughTheTabs() {
        signIn("9876543210");
        HomeActivity home = openHome();
        home.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                instanceof com.fennotro.ui.ProfileFragment);
        // Back returns through the tabs to Reports, not to the dashboard. Checking both the
        // fragment and the selected item verifies that the bar follows the back stack.
        home.onBackPressed();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(shown instanceof com.fennotro.ui.ReportsFragment);
        assertEquals(R.id.navigation_reports, HomeActivity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void defaultServiceTileOpensItsScreen() {
        signIn("9876543210");
        HomeActivity home = openHome();
        tile(dashboard(home).rechargeGrid, "Mobile Prepaid").performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call yields
        // the next started activity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MobilePrepaid.class.getName(), next.getComponent().getClassName());
        // The screen receives the tile's ServiceStatus as a Serializable extra; in the seed,
        // service id "1" is the Mobile Prepaid tile.
        assertEquals("1", ((ServiceStatus) next.getSerializableExtra("ServiceStatus")).getService_id());
    }

    @Test
    public void serviceTileWithAGrantedAccessCodeOpensItsScreen() {
        // This seeded user holds access codes, unlike the user in
        // lockedServiceTileOpensActivation.
        signIn("9123456780");
        HomeActivity home = openHome();
        // The access codes come after the customer details; the social media list follows them.
        waitFor(() -> HomeActivity.accessCodeList.contains("105") && dashboard(home).socialMediaGrid.getChildCount() > 0);
        // The click happens only after the code is in accessCodeList. That makes the same
        // Electricity tile route to SelectOperator instead of to ActivateServices.
        tile(dashboard(home).billPaymentGrid, "Electricity").performClick();
        assertEquals(com.fennotro.home.SelectOperator.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void servicesWithTheirOwnScreensOpenThem() {
        signIn("9876543210");
        HomeActivity home = openHome();
        // Each pair holds a service id and the expected activity class under com.fennotro.home.
        String[][] screens = {{"15", "nsdl_pan.NSDLPan"}, {"30", "fingpay_cms.FingpayCMS"},
                {"31", "SelectVIPNumber"}, {"32", "PlanSheet1"}, {"5", "SelectOperator"}};
        for (String[] screen : screens) {
            // openServiceScreen is called directly rather than through a tile, so services missing
            // from the seeded grids can still be checked.
            dashboard(home).openServiceScreen(new ServiceStatus("Service", true, screen[0], "", "2"));
            // Each pass consumes its own intent, so a leftover from the previous service can never
            // satisfy the next assert.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals("com.fennotro.home." + screen[1], next.getComponent().getClassName());
            assertEquals(screen[0], ((ServiceStatus) next.getSerializableExtra("ServiceStatus")).getService_id());
        }
    }

    @Test
    public void lockedServiceTileOpensActivation() {
        signIn("9876543210");
        HomeActivity home = openHome();
        // Electricity needs activation, and the user holds no access code for it.
        tile(dashboard(home).billPaymentGrid, "Electricity").performClick();
        assertEquals(ActivateServices.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchMenuOpensServiceSearch() {
        signIn("9876543210");
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.miSearch);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AllServices.class.getName(), next.getComponent().getClassName());
        // The search screen is AllServices opened with isSearchView set to true.
        assertTrue(next.getBooleanExtra("isSearchView", false));
    }

    @Test
    public void bellShowsUnreadCountAndOpensNotifications() {
        signIn("9876543210");
        // The notifications are stored before home opens, so the badge computed on opening counts
        // them; one of them is unread.
        NotificationsActivityTest.storeNotifications();
        HomeActivity home = openHome();
        TextView badge = home.notificationBadge;
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        shadowOf(home).clickMenuItem(R.id.action_notification);
        assertEquals(NotificationsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsTickerOpensTheNewsList() {
        signIn("9876543210");
        HomeActivity home = openHome();
        dashboard(home).newsText.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsList.class.getName(), next.getComponent().getClassName());
        NewsList news = Robolectric.buildActivity(NewsList.class, next).setup().get();
        assertEquals(2, news.listView.getAdapter().getCount());
    }

    @Test
    public void whatsAppSupportOpensAChatWithTheSupportNumber() {
        signIn("9876543210");
        HomeActivity home = openHome();
        shadowOf(home).clickMenuItem(R.id.miWhatsappSupport);
        // nextOpened skips the permission request, which could otherwise be the first queued
        // intent.
        Intent chooser = nextOpened(home);
        // The chooser wraps the actual chat intent in EXTRA_INTENT, so the link is read from that
        // inner intent.
        Intent chat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=919800000004", chat.getDataString());
    }

    /**
     * The next screen the activity opens, waiting for it; the notification permission request
     * HomeActivity makes on its own is skipped, whenever it comes.
     */
    public static Intent nextOpened(android.app.Activity activity) {
        // A one-element array lets the lambda hand the found intent back, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started;
            // The loop drains the queue until the first non-permission intent. Skipped permission
            // requests are gone for good, while intents after the match stay queued.
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                // This is the action Android uses for runtime permission requests, which
                // HomeActivity starts by itself at unpredictable times.
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                    next[0] = started;
                    return true;
                }
            }
            // Returning false keeps waitFor polling until a real screen is started.
            return false;
        });
        return next[0];
    }

    /** The view with this id in any window shown over the activity (popups), or null. */
    static View inPopups(HomeActivity home, int id) {
        // Popups are added to the window manager as separate root views outside the activity's
        // decor view, so home.findViewById misses them. The shadow lists every added root.
        org.robolectric.shadows.ShadowWindowManagerImpl windows =
                (org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(home.getWindowManager());
        // Roots are checked in the order the shadow lists them, and the first one holding the id
        // wins.
        for (View root : windows.getViews()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void supportButtonShowsTheSupportContacts() {
        signIn("9876543210");
        HomeActivity home = openHome();
        // The banking button opens the popup whose rows are looked up through inPopups.
        HomeActivity.fabBanking.performClick();
        inPopups(home, R.id.rrvSupport).performClick();
        // The support contacts load asynchronously, so the test waits for the WhatsApp row before
        // reading the other rows.
        waitFor(() -> inPopups(home, R.id.tvWhatsAppSupport) != null);
        assertEquals("9800000001", ((TextView) inPopups(home, R.id.tvCustomerSupport)).getText().toString());
        assertEquals("support@example.com", ((TextView) inPopups(home, R.id.tvSupportEmail)).getText().toString());
    }

    @Test
    public void supportButtonOpensTheStoreFromItsPopup() {
        signIn("9876543210");
        HomeActivity home = openHome();
        HomeActivity.fabBanking.performClick();
        inPopups(home, R.id.rrvEcommerce).performClick();
        assertEquals(com.fennotro.ecommerce.EcommerceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myQrOpensTheQrScreen() {
        signIn("9876543210");
        HomeActivity home = openHome();
        // Waiting for KYC status "2" makes the QR click take the verified path.
        // myQrOnTheOffersDashboardAsksForKycWhenNotVerified covers status "1".
        waitFor(() -> "2".equals(AppUtils.currentUser.getKyc_status()));
        dashboard(home).qrLayout.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(com.fennotro.add_money.icici_bank.ICICIQR.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myQrCardOfTheThirdDashboardOffersTheDmtAndAepsQrs() {
        signIn("9876543210");
        HomeActivity home = openHome();
        // Navigating replaces the nav host's fragment, so it is looked up again under the new
        // type.
        home.navController.navigate(R.id.navigation_home3);
        HomeFragment3 fragment = (HomeFragment3) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        waitFor(() -> fragment.myQrCard.getVisibility() == View.VISIBLE && "2".equals(AppUtils.currentUser.getKyc_status()));
        fragment.myQrCard.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(com.fennotro.add_money.AllQR.class.getName(), next.getComponent().getClassName());
        // The QRList extra is compared through List.equals, which matches element by element
        // whatever list class the activity serialized.
        assertEquals(java.util.Arrays.asList(1, 3), next.getSerializableExtra("QRList"));
    }

    @Test
    public void thirdDashboardShowsTodaysSaleAndCommission() throws Exception {
        backend.Backend.User user = signIn("9876543210");
        // This first recharge of 149 is dated back to yesterday below.
        backend.ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "149");
        // That recharge and its commission were yesterday's.
        for (backend.Backend.LedgerEntry entry : SERVER.backend.ledger) {
            // Each entry moves back 86,400,000 ms, one day; an entry stamped at noon today moves
            // to noon yesterday, out of today's totals.
            entry.date = new java.util.Date(entry.date.getTime() - 86_400_000L);
        }
        // Ledger entries at or after this index belong only to the second recharge.
        int yesterdays = SERVER.backend.ledger.size();
        backend.ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        java.math.BigDecimal commission = java.math.BigDecimal.ZERO;
        // The loop sums only the commission entries of the 199 recharge, which gives the
        // commission expected for today.
        for (backend.Backend.LedgerEntry entry : SERVER.backend.ledger.subList(yesterdays, SERVER.backend.ledger.size())) {
            commission = entry.type.equals("commission") ? commission.add(entry.amount) : commission;
        }
        // This guard fails the test if the fixture pays no commission, so a 0.00 on both sides
        // cannot pass unnoticed.
        assertTrue(commission.signum() > 0);
        HomeActivity home = openHome();
        home.navController.navigate(R.id.navigation_home3);
        HomeFragment3 fragment = (HomeFragment3) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The sale reads 199.00, not 348.00, only if yesterday's 149 is excluded.
        waitFor(() -> fragment.todaysSaleText.getText().toString().equals("199.00"));
        // setScale(2) without a rounding mode throws if the sum has more than two decimals; 3.5
        // becomes "3.50", and toPlainString avoids exponent notation.
        assertEquals(commission.setScale(2).toPlainString(), fragment.commissionText.getText().toString());
    }

    @Test
    public void salesDashboardShowsTodaysRechargesByStatus() throws Exception {
        backend.Backend.User user = signIn("9876543210");
        // Two recharges for today: 199 succeeds, while 5 fails as the comment below explains.
        backend.ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "199");
        backend.ReportsFixture.recharge(SERVER.backend, user, "1", "1", "9812345678", "5");
        HomeActivity home = openHome();
        home.navController.navigate(R.id.navigation_home4);
        HomeFragment4 fragment = (HomeFragment4) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        waitFor(() -> fragment.successTotal.getText().length() > 0);
        // Each total is shown as the amount with the rupee sign, followed by the count in
        // parentheses.
        assertEquals("₹199 (1)", fragment.successTotal.getText().toString());
        assertEquals("₹0 (0)", fragment.pendingTotal.getText().toString());
        // Below the operator's minimum: recorded as failed.
        assertEquals("₹5 (1)", fragment.failedTotal.getText().toString());
    }

    @Test
    public void myQrOnTheOffersDashboardAsksForKycWhenNotVerified() {
        // This user's KYC status settles at "1", not verified.
        signIn("9123456780");
        HomeActivity home = openHome();
        home.navController.navigate(R.id.navigation_home5);
        HomeFragment5 fragment = (HomeFragment5) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        waitFor(() -> "1".equals(AppUtils.currentUser.getKyc_status()));
        fragment.qrLayout.performClick();
        // getLatestDialog returns the most recently shown dialog, which should be the KYC prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(viewWithText(dialog.getWindow().getDecorView(), home.getString(R.string.kyc_not_verified)));
        // The loop drains every started intent and asserts that none opens ICICIQR. Intents
        // without a component, such as permission requests, are allowed through.
        for (Intent started = shadowOf(home).getNextStartedActivity(); started != null;
                started = shadowOf(home).getNextStartedActivity()) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().endsWith("ICICIQR"));
        }
    }
}
