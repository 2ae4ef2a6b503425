/*
 * Drives the change-PIN screen under Robolectric: each test signs a user in, enters the old and
 * new PIN through fill, then checks the toast or field error and the user's stored PIN on the
 * backend. Both server answers arrive asynchronously, so the checks wait for the screen to finish
 * or for a toast to appear.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the security PIN, from the Profile tab's "change PIN" row. */
@RunWith(RobolectricTestRunner.class)
public class ChangePINTest extends AppTest {

    /**
     * Builds a fresh screen each time and returns as soon as the click is dispatched; callers wait
     * for the outcome themselves.
     */
    private ChangePIN fill(String old, String pin) {
        ChangePIN screen = Robolectric.buildActivity(ChangePIN.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtExistingPIN)).setText(old);
        ((EditText) screen.findViewById(R.id.txtNewPIN)).setText(pin);
        screen.findViewById(R.id.btnChangePIN).performClick();
        return screen;
    }

    @Test
    public void newPinIsSaved() {
        backend.Backend.User user = signIn("9876543210");
        ChangePIN screen = fill("1234", "5678");
        // The screen finishing is the sign that the server accepted the change, so the toast and
        // PIN are read only after it.
        waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.PIN_changed_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("5678", user.pin);
    }

    @Test
    public void wrongOldPinIsRefused() {
        backend.Backend.User user = signIn("9876543210");
        ChangePIN screen = fill("9999", "5678");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.invalid_old_PIN), ShadowToast.getTextOfLatestToast());
        // The stored PIN stays 1234, the same old PIN the success test types, which shows the
        // refused request changed nothing.
        assertEquals("1234", user.pin);
    }

    @Test
    public void samePinIsCaughtBeforeSending() {
        signIn("9876543210");
        // The call count taken here and compared at the end proves the same-PIN check runs on the
        // device: an equal count means no request was sent.
        int calls = SERVER.backend.calls.size();
        EditText pin = fill("1234", "1234").findViewById(R.id.txtNewPIN);
        assertEquals(pin.getContext().getString(R.string.old_and_new_security_access_pin_cannot_be_same),
                String.valueOf(pin.getError()));
        assertEquals(calls, SERVER.backend.calls.size());
    }
}
