/*
 * Tests how the app handles the server's session codes, using the forgot-PIN screen's continue
 * button to send one signed-in request. Each test signs in, changes the server's state, then sends
 * the request. A superseded session sends the user to EnterPIN with the session id kept. A
 * deactivated account, a changed password and an unknown customer id each clear the saved password
 * and end the process. waitForProcessExit catches that exit through a SecurityManager whose
 * checkExit throws ProcessExit carrying the status.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The server's session codes, answered to a signed-in request from any screen (here the
 * forgot-PIN screen's request): -10 asks for the PIN again, -12 and -5 log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCodesTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Thrown instead of ending the test JVM when the app ends its process. */
    static final class ProcessExit extends SecurityException {
        /**
         * The status the app passed to System.exit; the tests expect 0.
         */
        final int status;

        ProcessExit(int status) {
            this.status = status;
        }
    }

    private ForgotPIN sendSignedInRequest() {
        ForgotPIN screen = Robolectric.buildActivity(ForgotPIN.class).setup().get();
        // The click sends the request, and its reply is handled later, so callers wait afterwards.
        screen.findViewById(R.id.btnContinue).performClick();
        return screen;
    }

    /** Runs the reply of the request, and returns the exit status the app ended its process with. */
    @SuppressWarnings("removal")
    private int waitForProcessExit() {
        // Kept so the finally block can restore it and later tests run with the JVM's own setting.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit from ending the JVM. The exception unwinds
                // through the app's code back out of waitFor.
                throw new ProcessExit(status);
            }
        });
        try {
            // The condition is never met, so only a ProcessExit thrown while the reply is handled
            // ends this wait with a status.
            waitFor(() -> false);
        } catch (ProcessExit exit) {
            return exit.status;
        } finally {
            System.setSecurityManager(previous);
        }
        // Reached only if waitFor returns without the app exiting.
        fail("the app did not end its process");
        return -1;
    }

    @Test
    public void staleSessionAsksForThePinAgain() {
        signIn("9876543210");
        // Signed in again on another device: this session's token is no longer the current one.
        SERVER.backend.openSession(SERVER.backend.usersByMobile.get("9876543210"));
        ForgotPIN screen = sendSignedInRequest();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), next.getComponent().getClassName());
        // The session id survives; only the PIN is asked for again.
        assertEquals("RT1001", AppUtils.sessionUserId);
    }

    @Test
    public void deactivatedAccountIsLoggedOut() {
        signIn("9876543210");
        // The server now treats the account as inactive.
        SERVER.backend.usersByMobile.get("9876543210").active = false;
        ForgotPIN screen = sendSignedInRequest();

        assertEquals(0, waitForProcessExit());
        assertEquals(context.getString(R.string.your_account_has_been_deactivated), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("login_pref", 0).contains("password"));
        // The logout empties the in-memory session id.
        assertEquals("", AppUtils.sessionUserId);
        // The app starts MainActivity before it ends its process.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsLoggedOut() {
        signIn("9876543210");
        // The password was changed on another device.
        SERVER.backend.usersByMobile.get("9876543210").password = "Changed@123";
        sendSignedInRequest();

        assertEquals(0, waitForProcessExit());
        assertEquals(context.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("login_pref", 0).contains("password"));
    }

    @Test
    public void unknownCustomerIsLoggedOutSilently() {
        signIn("9876543210");
        // A customer id the server does not know.
        AppUtils.sessionUserId = "RT9999";
        sendSignedInRequest();

        assertEquals(0, waitForProcessExit());
        // This logout shows no toast.
        assertTrue(ShadowToast.shownToastCount() == 0);
        assertFalse(context.getSharedPreferences("login_pref", 0).contains("password"));
    }
}
