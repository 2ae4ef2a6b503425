/*
 * Tests of MainActivity, the launcher. With no saved login it opens LoginActivity. With saved
 * encrypted credentials it logs in against the backend and opens PIN entry, or goes back to login
 * on a refusal. When Remote Config turns the app off, it shows only a blocking dialog. saveLogin
 * writes the preferences in the same encrypted form the login screen saves, and the after-method
 * resets remote values for the next test.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's remote-config check and its saved-login paths. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void appOn() {
        FirebaseRemoteConfig.resetRemoteValues();
    }

    private void saveLogin(String mobile, String password) {
        // commit writes synchronously, so the launcher reads the values as soon as it starts.
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt(mobile))
                .putString("password", AppUtils.encrypt(password)).commit();
    }

    private Intent launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // There is no wait here: without saved credentials the launcher starts the login screen
        // during setup itself.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void withoutSavedLoginOpensLogin() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLoginTheServerAcceptsOpensPinEntry() {
        saveLogin("9876543210", "Retail@123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), next.getComponent().getClassName());
        // isLogin set to true tells EnterPIN that it follows a login.
        assertTrue(next.getBooleanExtra("isLogin", false));
        assertEquals("RT1001", AppUtils.sessionUserId);
    }

    @Test
    public void savedPasswordTheServerRefusesGoesBackToLogin() {
        saveLogin("9876543210", "Wrong@123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A refused saved password shows the same toast as a refused manual login.
        assertEquals(context.getString(R.string.please_enter_valid_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turnedOffAppShowsOnlyTheSystemDownDialog() {
        // Published on the Remote Config server and activated by an earlier fetch.
        FirebaseRemoteConfig.setRemoteValue("turn_app_off", "true");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        saveLogin("9876543210", "Retail@123");
        // Counting calls before launch lets the final assert prove that the launcher sent no
        // request.
        int calls = SERVER.backend.calls.size();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the user cannot dismiss it to reach the app.
        assertTrue(!shadowOf(dialog).isCancelable());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(calls, SERVER.backend.calls.size());
    }
}
