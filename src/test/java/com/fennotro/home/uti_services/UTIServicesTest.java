/*
 * Walks the UTI PAN flow through its screens. UTIServices lists the user's coupons and offers
 * registration or purchase depending on PSA status, UTIRegistration fills its form from the
 * profile and registers, ApplyCoupon prices and buys coupons from the wallet, and the
 * HomeFragment1 card allows the flow only when KYC is verified. Tests follow each started screen
 * with next() and wait on visible state or on the backend call log, because replies arrive on a
 * network thread. Before each test Helper's request queue is swapped for a single-threaded Volley
 * queue so that replies keep request order, and after each test that queue is cancelled, stopped
 * and the app's queue put back.
 */
package com.fennotro.home.uti_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.HomeActivityTest;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Helper;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;
import com.fennotro.ui.HomeFragment1;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** UTI PAN services: PSA registration, coupon purchase, the coupon list and the UTI portal. */
@RunWith(RobolectricTestRunner.class)
public class UTIServicesTest extends AppTest {

    /**
     * Keeps the app's own queue so restoreQueue can put it back; it is stored as Object because it
     * is only moved, never used.
     */
    private Object appQueue;

    /**
     * The registration screen asks for the profile and the PSA status together and decides what
     * to show from the fields the profile filled: replies come in the order the requests were
     * sent (one network thread), as they do on a device for these two quick requests.
     */
    @Before
    public void repliesInOrder() {
        Helper helper = Helper.getInstance(RuntimeEnvironment.getApplication());
        appQueue = helper.data;
        // A thread pool size of 1 is what keeps the profile and status replies in request order,
        // and NoCache stops earlier replies from being served again.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1);
        // A Volley queue handles nothing until it is started.
        queue.start();
        helper.data = queue;
    }

    @After
    public void restoreQueue() {
        Helper helper = Helper.getInstance(RuntimeEnvironment.getApplication());
        RequestQueue queue = (RequestQueue) helper.data;
        // The filter accepts every request, so no late reply from this test can reach a screen in
        // the next one; stop then ends the dispatcher thread.
        queue.cancelAll(request -> true);
        queue.stop();
        helper.data = appQueue;
    }

    /** UTIServices as the dashboard opens it for a user allowed to register and buy coupons. */
    private static UTIServices openServices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UTIServices.class)
                .putExtra("uti_registration", true).putExtra("uti_coupon", true);
        UTIServices services = Robolectric.buildActivity(UTIServices.class, intent).setup().get();
        // The list is loaded once the shimmer is gone, the REQUEST_KIND_12 call shows the status
        // was asked for, and the screen must not be closing itself.
        waitFor(() -> services.shimmerView.getVisibility() == View.GONE
                && SERVER.backend.calls.contains("REQUEST_KIND_12") && !services.isFinishing());
        return services;
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the most recent started intent and fails if it is for another screen, so each
        // call matches exactly one navigation.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The registration screen opened from UTIServices, once the profile and the status are in. */
    private static UTIRegistration openRegistration(UTIServices services) {
        services.registerUtiButton.performClick();
        UTIRegistration registration = next(services, UTIRegistration.class);
        // The wait ends when one of three outcomes is visible (register button, profile update or
        // a note), because the screen shows none of them until both replies are handled.
        waitFor(() -> SERVER.backend.calls.contains("userProfile") && SERVER.backend.calls.lastIndexOf("REQUEST_KIND_12") > 0
                && (registration.registerButton.getVisibility() == View.VISIBLE
                || registration.updateProfileLayout.getVisibility() == View.VISIBLE
                || registration.noteText.getVisibility() == View.VISIBLE));
        return registration;
    }

    /** ApplyCoupon opened from the coupon button, once the unit charge is in. */
    private static ApplyCoupon openApplyCoupon(UTIServices services) {
        services.applyCouponFab.performClick();
        ApplyCoupon apply = next(services, ApplyCoupon.class);
        // quantityInput gets its adapter only when the unit-charge reply is handled, so the
        // adapter's presence marks that reply.
        waitFor(() -> apply.quantityInput.getAdapter() != null);
        return apply;
    }

    /** Picks a quantity from the drop-down, as the user taps the field and then an entry. */
    private static void chooseQuantity(ApplyCoupon apply, String quantity) {
        apply.quantityInput.performClick();
        assertTrue(apply.quantityInput.isPopupShowing());
        // The private mPopup field of the auto-complete view is read by reflection, since its list
        // is not reachable through a public method.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(apply.quantityInput, "mPopup")).getListView();
        // Waiting until every entry has a child view ensures that the view clicked below exists.
        waitFor(() -> list.getChildCount() == list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(quantity)) {
                // Position and id are both i, as a tap on that entry would report them.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only when no entry equals the requested quantity.
        throw new AssertionError("no quantity " + quantity);
    }

    /** Registers the signed-in user (a verified KYC with a full profile) as a PSA through the screens. */
    private static UTIServices registerPsa() {
        UTIServices services = openServices();
        UTIRegistration registration = openRegistration(services);
        registration.registerButton.performClick();
        waitFor(registration::isFinishing);
        // A fresh UTIServices is opened so that the PSA status it shows is the one after
        // registration.
        return openServices();
    }

    /**
     * The user taps the buy-coupon card of the HomeFragment1 dashboard once the profile (its KYC
     * status) is in: the card's own listener (the code that shows the card is not in the source).
     */
    private static HomeActivity tapBuyCouponCard(String mobile, String kycStatus) {
        signIn(mobile);
        HomeActivity home = HomeActivityTest.openHome();
        // The buy-coupon card is on the home1 destination, so the navigation controller is moved
        // there first.
        home.navController.navigate(R.id.navigation_home1);
        HomeFragment1 fragment = (HomeFragment1) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The card's listener branches on the KYC status, so the tap waits until the profile with
        // the expected status is loaded.
        waitFor(() -> AppUtils.currentUser != null && kycStatus.equals(AppUtils.currentUser.getKyc_status()));
        fragment.buyCouponCard.performClick();
        return home;
    }

    @Test
    public void registrationThenCouponPurchaseShowsInTheList() {
        Backend.User user = signIn("9876543210");
        UTIServices services = openServices();
        // Not registered yet: register is offered, buying coupons is not.
        assertEquals(View.VISIBLE, services.registerUtiButton.getVisibility());
        // The coupon button stays hidden until the user is a registered PSA.
        assertEquals(View.GONE, services.applyCouponFab.getVisibility());
        assertEquals(0, services.couponsRecycler.getAdapter().getItemCount());

        UTIRegistration registration = openRegistration(services);
        // The form is filled from the profile.
        assertEquals("Ravi Kumar", registration.nameInput.getText().toString());
        assertEquals("Ravi Mobile Point", registration.businessNameInput.getText().toString());
        assertEquals("ABCDE1234F", registration.panInput.getText().toString());
        assertEquals("234567890123", registration.aadhaarInput.getText().toString());
        assertEquals("411001", registration.pincodeInput.getText().toString());
        assertEquals(View.VISIBLE, registration.registerButton.getVisibility());
        registration.registerButton.performClick();
        waitFor(registration::isFinishing);
        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message, message.startsWith("UTI registration successful"));

        // Opened again, the screen shows the PSA id and offers coupons.
        UTIServices registered = openServices();
        // The PSA id is the last word of the success toast, and the reopened screen must show the
        // same id.
        String psaId = message.substring(message.lastIndexOf(' ') + 1);
        assertEquals(View.VISIBLE, registered.detailsLayout.getVisibility());
        assertEquals(psaId, registered.psaIdText.getText().toString());
        assertEquals(View.GONE, registered.registerUtiButton.getVisibility());
        assertEquals(View.VISIBLE, registered.applyCouponFab.getVisibility());

        ApplyCoupon apply = openApplyCoupon(registered);
        assertEquals(psaId, apply.psaIdInput.getText().toString());
        assertEquals("107", apply.unitPriceText.getText().toString());
        chooseQuantity(apply, "2");
        // The price is the unit charge times the quantity: 107 × 2 = 214.
        assertEquals("214", apply.priceInput.getText().toString());
        apply.purchaseButton.performClick();
        waitFor(apply::isFinishing);
        assertEquals("2 UTI coupons purchased", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // The main wallet drops by the 214 charged, to 4786.
        assertEquals(0, new BigDecimal("4786").compareTo(user.wallets.get(Backend.MAIN)));

        // Back on UTIServices, the list is loaded again and shows the purchase.
        Intent applyIntent = new Intent(registered, ApplyCoupon.class);
        // The result is delivered as ApplyCoupon's own would be, and that delivery is what makes
        // UTIServices load its list again.
        shadowOf(registered).receiveResult(applyIntent, Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        waitFor(() -> registered.couponsRecycler.getAdapter().getItemCount() == 1
                && registered.shimmerView.getVisibility() == View.GONE);
        // RecyclerView creates row views only when measured and laid out; without this, screenText
        // would find no rows.
        registered.couponsRecycler.measure(0, 0);
        registered.couponsRecycler.layout(0, 0, 480, 800);
        String row = screenText(registered.couponsRecycler);
        assertTrue(row, row.contains("214") && row.contains(registered.getString(R.string.success))
                && row.contains("UTI coupons for PSA " + psaId));
    }

    @Test
    public void buyCouponCardOpensUtiServices() {
        HomeActivity home = tapBuyCouponCard("9876543210", "2");
        Intent intent = HomeActivityTest.nextOpened(home);
        assertEquals(UTIServices.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("uti_registration") && intent.hasExtra("uti_coupon"));
    }

    @Test
    public void buyCouponCardAsksForKycWhenNotVerified() {
        HomeActivity home = tapBuyCouponCard("9123456780", "1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(HomeActivityTest.viewWithText(root, home.getString(R.string.uti_kyc_not_verified_msg)));
        HomeActivityTest.viewWithText(root, home.getString(R.string.upload_kyc)).performClick();
        Intent intent = HomeActivityTest.nextOpened(home);
        assertEquals(EKYCProfile.class.getName(), intent.getComponent().getClassName());
        // No REQUEST_KIND_12 call means that no UTI screen was opened for the unverified user.
        assertFalse(SERVER.backend.calls.contains("REQUEST_KIND_12"));
    }

    @Test
    public void registrationRefusesMissingFields() {
        signIn("9876543210");
        UTIRegistration registration = openRegistration(openServices());
        registration.emailInput.setText("");
        // "ABC" is too short to be a PAN, and the blank email is checked in the same pass, so both
        // errors appear together.
        registration.panInput.setText("ABC");
        registration.registerButton.performClick();
        assertEquals(registration.getString(R.string.please_enter_email_id), registration.emailLayout.getHelperText().toString());
        assertEquals(registration.getString(R.string.please_enter_valid_pan_number), registration.panLayout.getHelperText().toString());
        // Validation stops before any request, so UTI_REGISTER is never called and the screen
        // stays open.
        assertFalse(SERVER.backend.calls.contains("UTI_REGISTER"));
        assertFalse(registration.isFinishing());
    }

    @Test
    public void rejectedRegistrationWithIncompleteKycOpensTheProfile() {
        signIn("9123456780");
        UTIServices services = openServices();
        // A rejected PSA may register again but buys no coupons; the coupons it bought are listed.
        assertEquals(View.VISIBLE, services.registerUtiButton.getVisibility());
        assertEquals(View.GONE, services.applyCouponFab.getVisibility());
        UTIRegistration registration = openRegistration(services);
        // openRegistration returns as soon as any outcome is visible, so this waits for the
        // profile-update one in particular.
        waitFor(() -> registration.updateProfileLayout.getVisibility() == View.VISIBLE);
        assertEquals(registration.getString(R.string.uti_registration_request_rejected), registration.noteText.getText().toString());
        assertEquals(View.GONE, registration.registerButton.getVisibility());
        // The missing PAN is flagged on its field to show what makes the profile incomplete.
        assertEquals(registration.getString(R.string.please_enter_pan_number), registration.panLayout.getHelperText().toString());
        registration.updateProfileButton.performClick();
        Intent intent = shadowOf(registration).getNextStartedActivityForResult().intent;
        assertEquals(EKYCProfile.class.getName(), intent.getComponent().getClassName());
        // The is_uti_view extra tells EKYCProfile it was opened from the UTI registration.
        assertTrue(intent.getBooleanExtra("is_uti_view", false));
    }

    @Test
    public void couponListLoadsTheNextPageAtItsEnd() {
        signIn("9123456780");
        UTIServices services = openServices();
        // Only the first page of 10 is loaded, out of a total of 12 reported by the server.
        assertEquals(10, services.couponList.getCount());
        assertEquals(12, services.totalCount);
        // Exact measure specs give the list a fixed 300-pixel height, so scrolling by 10000
        // reaches its end and makes scrollHelper request the next page.
        services.couponsRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        services.couponsRecycler.layout(0, 0, 480, 300);
        services.couponsRecycler.scrollBy(0, 10_000);
        waitFor(() -> services.couponList.getCount() == 12);
        // With all 12 loaded, scrollHelper marks the end of the data and asks for no more pages.
        assertTrue(services.scrollHelper.endOfData);
    }

    @Test
    public void purchaseChecksQuantityAndBalance() {
        Backend.User user = signIn("9876543210");
        UTIServices services = registerPsa();
        ApplyCoupon apply = openApplyCoupon(services);
        apply.purchaseButton.performClick();
        // Without a quantity the purchase is refused locally and no UTI_BUY_COUPON call is made.
        assertEquals(apply.getString(R.string.please_enter_coupon_quantity), ShadowToast.getTextOfLatestToast());
        assertFalse(SERVER.backend.calls.contains("UTI_BUY_COUPON"));

        user.wallets.put(Backend.MAIN, new BigDecimal("500.00"));
        // Five coupons at 107 cost 535, which is more than the 500 set just above, so the server
        // refuses and the wallet stays at 500.
        chooseQuantity(apply, "5");
        apply.purchaseButton.performClick();
        waitFor(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        assertEquals(0, new BigDecimal("500").compareTo(user.wallets.get(Backend.MAIN)));
    }

    @Test
    public void portalButtonsOpenTheBrowser() {
        signIn("9876543210");
        UTIServices services = openServices();
        services.findViewById(R.id.btnLoginRegister).performClick();
        // Each portal button starts an ACTION_VIEW intent, so the portal opens outside the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(services).getNextStartedActivity().getAction());
        services.findViewById(R.id.btnNewPAN).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(services).getNextStartedActivity().getAction());
    }
}
