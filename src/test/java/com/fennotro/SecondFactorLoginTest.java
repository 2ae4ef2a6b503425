/*
 * Tests login for an account whose server profile asks for a second factor. With login_auth "1",
 * otp_type "1" sends the login to VerifyLoginOTP, which checks an SMS code from the test
 * PhoneAuthProvider. otp_type "2" sends it to VerifyLoginEmailOTP, which checks a code mailed
 * through the test backend's LoginApi. Each test sets the profile flags, logs in, builds the next
 * screen from the started intent and types the code. It then checks that HomeActivity starts and
 * that the encrypted password is saved in login_pref only after a correct code.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.google.firebase.auth.PhoneAuthProvider;

import backend.LoginApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An account with a second factor confirms the login with an SMS or an e-mail code. */
@RunWith(RobolectricTestRunner.class)
public class SecondFactorLoginTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allowLocation() {
        // Every test here builds LoginActivity through fillLogin, so location is granted before
        // each one.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Logs in on the login screen and returns the OTP screen it opens. */
    private Intent loginWithSecondFactor(String otpType) throws Exception {
        // The flags go on the seeded user's server profile before logging in, so the login reply
        // carries them.
        SERVER.backend.usersByMobile.get("9876543210").profile.put("login_auth", "1").put("otp_type", otpType);
        LoginActivity login = LoginActivityTest.fillLogin("9876543210", "Retail@123");
        login.findViewById(R.id.btnLogin).performClick();
        // peek waits without consuming the intent, which the next line takes.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void smsCodeCompletesTheLogin() throws Exception {
        Intent otp = loginWithSecondFactor("1");
        assertEquals(VerifyLoginOTP.class.getName(), otp.getComponent().getClassName());
        // Not saved until the code is confirmed.
        assertFalse(context.getSharedPreferences("login_pref", 0).contains("password"));

        // Cleared so the code typed below can only be one sent by this screen.
        PhoneAuthProvider.lastSentCode = null;
        VerifyLoginOTP screen = Robolectric.buildActivity(VerifyLoginOTP.class, otp).setup().get();
        waitFor(() -> screen.verificationId != null);
        // The number goes out with the +91 prefix added to the ten digits.
        assertEquals("+919876543210", PhoneAuthProvider.lastPhoneNumber);
        EnterPINTest.typeOnKeypad(screen, PhoneAuthProvider.lastSentCode);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The saved value is encrypted. Decrypting it gives back the password typed at login.
        assertEquals("Retail@123", AppUtils.decrypt(context.getSharedPreferences("login_pref", 0).getString("password", "")));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        VerifyLoginOTP screen = Robolectric.buildActivity(VerifyLoginOTP.class, loginWithSecondFactor("1")).setup().get();
        waitFor(() -> screen.verificationId != null);
        // Picks a six-digit code that must differ from the sent one: 000000, or 111111 if 000000
        // happens to be the sent code.
        String wrong = PhoneAuthProvider.lastSentCode.equals("000000") ? "111111" : "000000";
        EnterPINTest.typeOnKeypad(screen, wrong);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.invalid_code), ShadowToast.getTextOfLatestToast());
        // A refused code leaves no password saved.
        assertFalse(context.getSharedPreferences("login_pref", 0).contains("password"));
    }

    @Test
    public void emailCodeCompletesTheLogin() throws Exception {
        Intent otp = loginWithSecondFactor("2");
        assertEquals(VerifyLoginEmailOTP.class.getName(), otp.getComponent().getClassName());
        // The address comes from the seeded profile and reaches the screen as the Email extra.
        assertEquals("ravi.kumar@example.com", otp.getStringExtra("Email"));

        VerifyLoginEmailOTP screen = Robolectric.buildActivity(VerifyLoginEmailOTP.class, otp).setup().get();
        // Waits both for the mail and for the screen to hold its expected code; typing before then
        // would be checked against an empty code.
        waitFor(() -> !LoginApi.sent(SERVER.backend).isEmpty() && !screen.expectedOtp.isEmpty());
        // Mails are recorded as "address: text", and the code is the text's last six characters.
        String mail = LoginApi.sent(SERVER.backend).get(0);
        assertTrue(mail.startsWith("ravi.kumar@example.com: "));
        EnterPINTest.typeOnKeypad(screen, mail.substring(mail.length() - 6));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Retail@123", AppUtils.decrypt(context.getSharedPreferences("login_pref", 0).getString("password", "")));
    }
}
