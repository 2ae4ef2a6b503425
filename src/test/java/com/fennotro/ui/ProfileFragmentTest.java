package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.HomeActivityTest;
import com.fennotro.MainActivity;
import com.fennotro.rechargedrive.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J92 and J93: rating the app and logging out from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends AppTest {

    private ProfileFragment openProfile(HomeActivity home) {
        home.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof ProfileFragment);
        return (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void rateAppOpensTheStorePage() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        ProfileFragment profile = openProfile(home);
        profile.rateAppLayout.performClick();
        Intent next = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.fennotro.rechargedrive", next.getDataString());
    }

    /** The dialog's button with this text. */
    private static View button(View root, String text) {
        if (root instanceof android.widget.Button && ((android.widget.Button) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app ends its process after logging out: the test keeps its JVM by refusing that exit. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void logoutClearsTheSessionAndRestartsTheApp() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        ProfileFragment profile = openProfile(home);
        profile.logoutLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View logout = button(dialog.getWindow().getDecorView(), home.getString(R.string.logout));
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        boolean exited = false;
        try {
            logout.performClick();
        } catch (SecurityException e) {
            exited = true;
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited);
        assertFalse(home.getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("username"));
        Intent restart = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        waitFor(() -> SERVER.backend.calls.contains("LOGOUT_REQUEST"));
    }
}
