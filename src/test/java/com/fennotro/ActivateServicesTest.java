/*
 * Opens ActivateServices the way a signed-in user does, by tapping a locked Electricity tile on
 * the home screen. Sending ticked services must show a toast, close the screen and disable the
 * sent service next time. Sending with nothing ticked must only show a prompt and make no
 * ACTIVATE_SERVICES_URL call.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Asking for services to be activated, from a locked service tile. */
@RunWith(RobolectricTestRunner.class)
public class ActivateServicesTest extends AppTest {

    private ActivateServices openFromLockedTile() {
        HomeActivity home = HomeActivityTest.openHome();
        HomeActivityTest.tile(HomeActivityTest.dashboard(home).billPaymentGrid, "Electricity").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivateServices screen = Robolectric.buildActivity(ActivateServices.class, intent).setup().get();
        // The screen is ready only once both service checkboxes are in and the current user's KYC
        // status has loaded as "2"; acting earlier would find the boxes missing.
        waitFor(() -> screen.servicesLayout.getChildCount() == 2
                && "2".equals(com.fennotro.data.AppUtils.currentUser.getKyc_status()));
        return screen;
    }

    private CheckBox checkbox(ActivateServices screen, String name) {
        // Finds the box by its shown label; the cast fails if that text belongs to a view that is
        // not a CheckBox.
        CheckBox box = (CheckBox) HomeActivityTest.viewWithText(screen.servicesLayout, name);
        return box;
    }

    @Test
    public void requestedServiceIsSentAndShownAsRequested() {
        signIn("9876543210");
        ActivateServices screen = openFromLockedTile();
        checkbox(screen, "Electricity").setChecked(true);
        screen.findViewById(R.id.btnSendRequest).performClick();
        waitFor(() -> screen.isFinishing());
        assertEquals("Activation request sent", ShadowToast.getTextOfLatestToast());

        // Opened again, the requested service can't be ticked a second time.
        ActivateServices again = openFromLockedTile();
        // Only the sent service is disabled while Money Transfer stays tickable, so the check
        // doesn't pass merely because the whole list is disabled.
        assertTrue(!checkbox(again, "Electricity").isEnabled());
        assertTrue(checkbox(again, "Money Transfer").isEnabled());
    }

    @Test
    public void nothingTickedAsksToSelect() {
        signIn("9876543210");
        ActivateServices screen = openFromLockedTile();
        screen.findViewById(R.id.btnSendRequest).performClick();
        assertEquals(screen.getString(R.string.please_select_the_services_you_want_to_activate),
                ShadowToast.getTextOfLatestToast());
        assertTrue(!SERVER.backend.calls.contains("ACTIVATE_SERVICES_URL"));
    }
}
