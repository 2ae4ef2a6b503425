/*
 * Exercises the app-settings screen and the language picker, checking that settings persist across
 * activity instances. Switch changes must land in shared preferences, and a freshly built
 * AppSettings must show them again. Saving a language must store its code, switch the app's
 * resources and restart at MainActivity. Each step builds the next activity from the intent
 * Robolectric recorded, so state passes between screens only through preferences and intents.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Switch;

import com.fennotro.AppTest;
import com.fennotro.ExitGuard;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** App settings switches and the language, AppSettings -> SelectLanguage (Settings tab's "App settings"). */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest extends AppTest {

    /**
     * Application context, used to read the same preference files the activities write and to
     * resolve strings outside any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesAreSavedAndShownAgain() {
        // setup() runs the full create/start/resume sequence, so the switches already reflect
        // stored preferences when read.
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        Switch image = settings.findViewById(R.id.switchImage);
        Switch fingerprint = settings.findViewById(R.id.switchFingerprint);
        // Nothing saved yet: every switch starts on.
        assertTrue(image.isChecked() && fingerprint.isChecked());
        // The PIN cards are hidden, and their switches with them.
        assertFalse(settings.findViewById(R.id.switchPIN).isShown());
        // Clicking rather than calling setChecked goes through the click listener, which is what
        // shows the toast checked below.
        image.performClick();
        assertEquals(context.getString(R.string.popup_image_is_now_off), ShadowToast.getTextOfLatestToast());
        ((Switch) settings.findViewById(R.id.switchPIN)).setChecked(false);
        // The default passed is true, so each assertFalse passes only if the activity wrote false
        // explicitly; mode 0 is the private mode.
        assertFalse(context.getSharedPreferences("image_pref", 0).getBoolean("show_image", true));
        assertFalse(context.getSharedPreferences("pin_pref", 0).getBoolean("validate_pin", true));

        // A second instance has no in-memory state from the first and must rebuild the switches
        // from preferences. The login PIN switch was never touched, so it keeps the on default.
        AppSettings again = Robolectric.buildActivity(AppSettings.class).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.switchImage)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switchPIN)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switchLoginPIN)).isChecked());
    }

    @Test
    public void chosenLanguageIsSavedAndTheAppRestarts() {
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        // Robolectric records the started intent instead of launching it, so the test builds
        // SelectLanguage from that intent itself.
        settings.findViewById(R.id.cvChangeLanguage).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SelectLanguage.class.getName(), next.getComponent().getClassName());

        SelectLanguage language = Robolectric.buildActivity(SelectLanguage.class, next).setup().get();
        ((RadioButton) language.findViewById(R.id.rbMarathi)).setChecked(true);
        // Saving is expected to end the process. The click runs inside ExitGuard.exits, which must
        // report true for the test to continue.
        assertTrue(ExitGuard.exits(() -> language.findViewById(R.id.btnSave).performClick()));
        assertEquals("mr", context.getSharedPreferences("language_pref", 0).getString("language_code", ""));
        // The app's labels now come in Marathi.
        assertEquals("मदत", language.getString(R.string.help));
        // After the exit, the recorded restart must target MainActivity.
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(com.fennotro.MainActivity.class.getName(), restart.getComponent().getClassName());

        // Opened again, the screen shows the saved choice.
        SelectLanguage reopened = Robolectric.buildActivity(SelectLanguage.class).setup().get();
        // Built with no intent, the screen can only know the choice from "language_pref".
        assertTrue(((RadioButton) reopened.findViewById(R.id.rbMarathi)).isChecked());
    }
}
