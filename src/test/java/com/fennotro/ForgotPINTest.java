/*
 * Follows forgot-PIN from the PIN screen's link to ForgotPIN and presses Continue. It then checks
 * the success toast, that the screen closes, and the first SMS the backend recorded, which carries
 * the user's mobile and seeded PIN.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.fennotro.rechargedrive.R;

import backend.LoginApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot PIN, from the PIN screen's link: the server sends the PIN by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPINTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void continueSendsThePinBySms() {
        signIn("9876543210");
        EnterPIN pinScreen = EnterPINTest.openPinScreen();
        pinScreen.findViewById(R.id.tvForgotPIN).performClick();
        // The started intent is taken off the queue here and reused to build ForgotPIN, so the
        // screen gets whatever extras the PIN screen sent.
        Intent next = shadowOf(pinScreen).getNextStartedActivity();
        assertEquals(ForgotPIN.class.getName(), next.getComponent().getClassName());

        ForgotPIN screen = Robolectric.buildActivity(ForgotPIN.class, next).setup().get();
        screen.findViewById(R.id.btnContinue).performClick();
        // Any toast ends the wait; the assertion that follows tells success from failure.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.sms_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("9876543210: Your PIN is 1234", LoginApi.sent(SERVER.backend).get(0));
    }
}
