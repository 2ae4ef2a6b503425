/*
 * Drives the change-password screen: fill enters the old, new and confirm passwords and clicks
 * change, and each test checks the toast, field error, stored password or saved login. A
 * successful change signs the user out and ends the process, so that flow runs inside
 * ExitGuard.exits, whose result tells whether the exit was reached. Local checks, a mismatch and a
 * short password, are shown to send nothing by comparing backend call counts. The user's starting
 * password is Retail@123, the old value the success test types.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change password, from the Profile tab's "change password" row. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AppTest {

    private ChangePassword fill(String old, String password, String confirm) {
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtExistingPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.txtNewPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.txtConfirmPassword)).setText(confirm);
        screen.findViewById(R.id.btnChangePassword).performClick();
        return screen;
    }

    @Test
    public void newPasswordIsSavedAndTheUserIsSignedOut() {
        backend.Backend.User user = signIn("9876543210");
        // AppUtils.logout ends the process once the password is changed.
        boolean exited = com.fennotro.ExitGuard.exits(() -> {
            // The fill and the wait both run inside the guarded block, because the exit happens
            // while the screen handles the server's answer.
            ChangePassword screen = fill("Retail@123", "Retail@456", "Retail@456");
            waitFor(() -> screen.isFinishing());
        });
        // True here means the logout path that ends the process was actually taken, not just that
        // the screen closed.
        assertTrue(exited);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_changed_successfully),
                ShadowToast.getTextOfLatestToast());
        assertEquals("Retail@456", user.password);
        // Signed out: the saved login is gone.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0).getAll().isEmpty());
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        backend.Backend.User user = signIn("9876543210");
        // The new and confirm values match, so only the old password can be the reason for the
        // refusal.
        ChangePassword screen = fill("Wrong@123", "Retail@456", "Retail@456");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.invalid_old_password), ShadowToast.getTextOfLatestToast());
        // The stored password is still Retail@123, so nothing was changed on the server.
        assertEquals("Retail@123", user.password);
    }

    @Test
    public void mismatchAndShortPasswordAreCaughtBeforeSending() {
        signIn("9876543210");
        int calls = SERVER.backend.calls.size();
        // Old password correct but confirm differs (456 against 789): the mismatch is reported in
        // a toast, not on a field.
        ChangePassword screen = fill("Retail@123", "Retail@456", "Retail@789");
        assertEquals(screen.getString(R.string.new_password_and_confirm_password_do_not_match),
                ShadowToast.getTextOfLatestToast());
        // A second screen is built for the short case; Ab@1 is four characters and matches in both
        // fields, so the error can only come from the new password's own rule and lands on the
        // new-password field.
        EditText password = fill("Retail@123", "Ab@1", "Ab@1").findViewById(R.id.txtNewPassword);
        assertEquals(screen.getString(R.string.new_password_validation), String.valueOf(password.getError()));
        // Neither attempt reached the backend: the count is unchanged across both screens.
        assertEquals(calls, SERVER.backend.calls.size());
    }
}
