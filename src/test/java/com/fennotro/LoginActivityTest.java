/*
 * Drives LoginActivity against the served backend. fillLogin opens the screen, waits for a
 * location fix and fills the form. The tests then click login and check the started activity, the
 * saved session, toasts, field errors and whether any request reached the backend. The
 * before-method grants location so a fix can arrive. The after-method clears the property that
 * withLocationOffLoginAsksToEnableIt sets, which would otherwise leave location off for later
 * tests.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with mobile number and password on the login screen the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    /**
     * The application context supplies string resources and the login_pref preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LoginActivity screen;

    @Before
    public void openLogin() {
        // The user allows the location permission the screen asks for.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void locationOn() {
        System.clearProperty(FusedLocationProviderClient.SETTING);
    }

    /** The login screen with a location fix, the form filled in. */
    static LoginActivity fillLogin(String mobile, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // latitude stays 0.0 until a fix arrives. Waiting ensures the login request carries a
        // location, which rightPasswordSignsInAndOpensHome reads back.
        waitFor(() -> screen.latitude != 0.0);
        ((EditText) screen.findViewById(R.id.txtLoginID)).setText(mobile);
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(password);
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(true);
        return screen;
    }

    @Test
    public void rightPasswordSignsInAndOpensHome() throws Exception {
        screen = fillLogin("9876543210", "Retail@123");
        screen.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent queued for the getNextStartedActivity call below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("RT1001", AppUtils.sessionUserId);
        // The username is stored encrypted, so it is decrypted before comparing; "" is the default
        // when the key is missing.
        assertEquals("9876543210", AppUtils.decrypt(context.getSharedPreferences("login_pref", 0).getString("username", "")));
        // requests and calls are kept in step, so the index of the last LOGIN_URL call also
        // locates that call's request body.
        JSONObject request = SERVER.backend.requests.get(SERVER.backend.calls.lastIndexOf("LOGIN_URL"));
        assertEquals("28.6139", request.getString("latitude"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        screen = fillLogin("9876543210", "Wrong@1234");
        screen.findViewById(R.id.btnLogin).performClick();
        // The server's refusal comes back asynchronously as a toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.please_enter_valid_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused login leaves sessionUserId as the empty string.
        assertEquals("", AppUtils.sessionUserId);
    }

    @Test
    public void emptyMobileIsRefusedWithoutARequest() {
        screen = fillLogin("", "Retail@123");
        screen.findViewById(R.id.btnLogin).performClick();

        // Client-side validation puts the error on the field; the empty calls list shows that no
        // request was sent.
        assertEquals(context.getString(R.string.please_enter_mobile_number),
                ((EditText) screen.findViewById(R.id.txtLoginID)).getError().toString());
        assertTrue(SERVER.backend.calls.isEmpty());
    }

    @Test
    public void mobileNotTenDigitsIsRefused() {
        // Nine digits is one short of the ten required.
        screen = fillLogin("987654321", "Retail@123");
        screen.findViewById(R.id.btnLogin).performClick();

        assertEquals(context.getString(R.string.please_enter_valid_mobile_number),
                ((EditText) screen.findViewById(R.id.txtLoginID)).getError().toString());
        assertTrue(SERVER.backend.calls.isEmpty());
    }

    @Test
    public void withLocationOffLoginAsksToEnableIt() {
        // With this property set to "off" the location client reports location as off; locationOn
        // clears it afterwards.
        System.setProperty(FusedLocationProviderClient.SETTING, "off");
        // There is no wait on latitude here, because no fix arrives while location is off.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtLoginID)).setText("9876543210");
        ((EditText) screen.findViewById(R.id.txtPassword)).setText("Retail@123");
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(true);
        // The screen shows the GPS toast by itself once it finds location off.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(context.getString(R.string.gps_not_enabled), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnLogin).performClick();

        // The login click shows the enable-location dialog instead of sending a request.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(context.getString(R.string.please_enable_location)));
        assertTrue(SERVER.backend.calls.isEmpty());
    }
}
