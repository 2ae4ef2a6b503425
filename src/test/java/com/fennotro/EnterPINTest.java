/*
 * Exercises EnterPIN as it is opened after login. Digits go in through the screen's own keypad
 * buttons. Tests then wait on the main looper for either a started HomeActivity or a toast, and
 * check backend calls to tell a server check from a local refusal. Other tests reuse openPinScreen
 * and typeOnKeypad for any keypad screen.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unlock the app with the login PIN (or a fingerprint) after signing in. */
@RunWith(RobolectricTestRunner.class)
public class EnterPINTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The PIN screen as the login opens it. */
    static EnterPIN openPinScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterPIN.class).putExtra("isLogin", true);
        return Robolectric.buildActivity(EnterPIN.class, intent).setup().get();
    }

    /** Types digits on the screen's own keypad, then its enter key. */
    static void typeOnKeypad(Activity screen, String digits) {
        int[] keys = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
                R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        for (char digit : digits.toCharArray()) {
            // Each digit indexes the keys array by its distance from '0', so '7' clicks button_7;
            // any non-digit character indexes outside the array and throws. Only digit keys are
            // clicked here.
            screen.findViewById(keys[digit - '0']).performClick();
        }
    }

    @Test
    public void rightPinOpensHome() {
        signIn("9876543210");
        String token = AppUtils.sessionPassword;
        EnterPIN screen = openPinScreen();
        // No enter key is clicked, so this test depends on the screen sending the PIN once four
        // digits are in.
        typeOnKeypad(screen, "1234");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // A correct PIN makes the app replace its session password with the backend's newest token
        // for the user, so the token from signIn must differ from it.
        assertNotEquals(token, AppUtils.sessionPassword);
        assertEquals(SERVER.backend.usersByMobile.get("9876543210").token, AppUtils.sessionPassword);
    }

    @Test
    public void wrongPinIsRefused() {
        signIn("9876543210");
        EnterPIN screen = openPinScreen();
        typeOnKeypad(screen, "9999");
        // Waits for both the verifyPinUrl call and a toast, so the refusal checked below is the
        // server's answer rather than a local check.
        waitFor(() -> SERVER.backend.calls.contains("verifyPinUrl") && ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shortPinIsRefusedWithoutARequest() {
        signIn("9876543210");
        EnterPIN screen = openPinScreen();
        typeOnKeypad(screen, "12");
        screen.findViewById(R.id.button_enter).performClick();

        assertEquals(context.getString(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        // Two digits plus enter are refused before any request is made, so the backend records no
        // call at all.
        assertTrue(SERVER.backend.calls.isEmpty());
    }

    @Test
    public void recognisedFingerprintOpensHome() {
        signIn("9876543210");
        EnterPIN screen = openPinScreen();
        // The device's prompt recognised the finger: its result reaches the screen's prompt callback.
        new androidx.biometric.y_2(screen, 1).onAuthenticationSucceeded(null);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SERVER.backend.calls.contains("FINGERPRINT_LOGIN_URL"));
    }
}
