/*
 * Checks, under Robolectric, behaviour that the Application class adds to every screen. It covers
 * reports to the server when the app goes to the background and comes back, no report when leaving
 * from the PIN screen, FLAG_SECURE on banking screens only, a fixed font scale, the session
 * restored from saved state, and the handler for uncaught exceptions. The tests step activity
 * lifecycles through ActivityController. They read the outcome from the test server's
 * BackgroundApi state or from the Application's own fields.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import backend.BackgroundApi;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.NotificationsActivity;
import com.fennotro.banking.dmt.netlink.UPIQRScanner;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Application class (the manifest's): foreground and background reports, screen
 * protection, font scale, session restore and the crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest extends AppTest {

    @Test
    public void leavingAndReturningAreReportedToTheServer() {
        signIn("9876543210");
        ActivityController<NotificationsActivity> screen = Robolectric.buildActivity(NotificationsActivity.class).setup();
        // Holds the per-user app state and the list of reports the server has received.
        BackgroundApi.State server = BackgroundApi.state(SERVER.backend);

        // The user presses Home: no screen of the app is visible any more.
        screen.pause().stop();
        waitFor(() -> "background".equals(server.appState.get("RT1001")));

        // ... and comes back to it.
        screen.restart().resume();
        waitFor(() -> "foreground".equals(server.appState.get("RT1001")));
        // The server may still be between recording the state and the report: read under its lock.
        synchronized (SERVER.backend) {
            // Two reports: one for going to the background and one for coming back.
            assertEquals(2, server.reports.size());
        }
    }

    @Test
    public void leavingFromThePinScreenIsNotReported() {
        signIn("9876543210");
        ActivityController<EnterPIN> pin = Robolectric.buildActivity(EnterPIN.class,
                new Intent().putExtra("isLogin", true)).setup();
        // The PIN screen is opened with "isLogin" set to true; stopping it must not count as
        // leaving the app.
        pin.pause().stop();
        // Nothing was sent: the app didn't take itself as gone to the background.
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertFalse(app.wasInBackground);
        // The counter reads zero after the stop, while wasInBackground stays false.
        assertEquals(0, app.lifecycleState.intValue());
        assertFalse(SERVER.backend.calls.contains("appBackgroundUrl"));
        assertTrue(BackgroundApi.state(SERVER.backend).reports.isEmpty());
    }

    @Test
    public void bankingScreensAreProtectedFromScreenshots() {
        UPIQRScanner banking = Robolectric.buildActivity(UPIQRScanner.class).setup().get();
        NotificationsActivity other = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // FLAG_SECURE is one bit of the window flags, so it is tested by masking instead of
        // comparing the whole value.
        assertTrue((banking.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(0, other.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void theDevicesLargeFontSettingIsIgnored() {
        // A device setting of 1.3 must be brought back to 1.0 on the app's screens.
        RuntimeEnvironment.setFontScale(1.3f);
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(1.0f, screen.getResources().getConfiguration().fontScale, 0f);
        // With the font scale forced to 1.0, scaled density equals density, so text sizes follow
        // screen density alone.
        assertEquals(screen.getResources().getDisplayMetrics().density,
                screen.getResources().getDisplayMetrics().scaledDensity, 0f);
    }

    @Test
    public void sessionComesBackWhenTheSystemRecreatesTheScreen() {
        signIn("9876543210");
        String token = AppUtils.sessionPassword;
        ActivityController<NotificationsActivity> screen = Robolectric.buildActivity(NotificationsActivity.class).setup();
        Bundle saved = new Bundle();
        // Saves the state between pause and stop, the order the system uses before it may end the
        // process.
        screen.pause().saveInstanceState(saved).stop();

        // The system ends the process in the background: its requests in flight end with it and
        // its statics start empty again.
        Helper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        AppUtils.sessionUserId = "";
        AppUtils.sessionPassword = "";
        // A new instance of the screen is created from the saved bundle, as it would be after the
        // process is recreated.
        Robolectric.buildActivity(NotificationsActivity.class).setup(saved);
        assertEquals("RT1001", AppUtils.sessionUserId);
        assertEquals(token, AppUtils.sessionPassword);
    }

    @Test
    public void aCrashInAnyThreadIsReported() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The Application installs its own handler as the default for every thread.
        assertSame(app.crashHandler, Thread.getDefaultUncaughtExceptionHandler());
        IllegalStateException crash = new IllegalStateException("crash in a background thread");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // join returns only after the thread has died, and the uncaught handler runs before that,
        // so the check below sees the record.
        worker.join();
        // contains uses equals, which for this exception means identity, so the very object that
        // was thrown must have been recorded.
        assertTrue(FirebaseCrashlytics.recorded.contains(crash));
    }
}
