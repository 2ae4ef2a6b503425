package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.BankDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J09: the global reply codes, on a screen's first request (BankDetails). */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest extends AppTest {

    /** The app ends its process after a logout; here that ends the screen's reply handling. */
    @SuppressWarnings("removal")
    private static void trapExit(Runnable run) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            run.run();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void aSessionTheServerNoLongerHoldsAsksForThePin() {
        backend.Backend.User user = signIn("9876543210");
        SERVER.backend.openSession(user); // signed in again elsewhere
        Activity screen = Robolectric.buildActivity(BankDetails.class).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDeactivatedAccountIsLoggedOut() {
        backend.Backend.User user = signIn("9876543210");
        user.active = false;
        Context context = RuntimeEnvironment.getApplication();
        trapExit(() -> {
            Robolectric.buildActivity(BankDetails.class).setup();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        });
        assertEquals(context.getString(R.string.your_account_has_been_deactivated), ShadowToast.getTextOfLatestToast());
        assertFalse(context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("username"));
        assertEquals("", com.fennotro.data.AppUtils.sessionUserId);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }
}
