/*
 * Tests the forgot-password chain. The login link opens VerifyMobile, and a registered number
 * leads through VerifyOTP, whose SMS code is read from PhoneAuthProvider.lastSentCode, to
 * ForgotPassword, which sends the new password to the test server. Each screen is built from the
 * intent its predecessor started, so the extras carry over. The refusal cases cover an
 * unregistered number and a confirmation that differs, and the second of these must make no server
 * call at all.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fennotro.rechargedrive.R;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reset the password from the login screen's "forgot password": mobile, SMS code, new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private VerifyMobile openVerifyMobile() {
        // Location is granted before LoginActivity is built, as the other login-based tests here
        // do.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails here if the link starts a different screen, rather than building the wrong
        // activity.
        assertEquals(VerifyMobile.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VerifyMobile.class, next).setup().get();
    }

    @Test
    public void newPasswordIsSetAfterTheSmsCode() {
        VerifyMobile mobile = openVerifyMobile();
        ((EditText) mobile.findViewById(R.id.txtMobileNumber)).setText("9876543210");
        mobile.findViewById(R.id.btnSend).performClick();
        // The send is answered asynchronously. peek leaves the intent in place for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(mobile).peekNextStartedActivity() != null);

        VerifyOTP otp = Robolectric.buildActivity(VerifyOTP.class, shadowOf(mobile).getNextStartedActivity()).setup().get();
        // verificationId is set once the code has been sent, and only then does lastSentCode hold
        // the code to type.
        waitFor(() -> otp.verificationId != null);
        // Enters the digits on the screen's keypad the way a user would.
        EnterPINTest.typeOnKeypad(otp, PhoneAuthProvider.lastSentCode);
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());

        ForgotPassword reset = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.txtNewPassword)).setText("Newpass@123");
        ((EditText) reset.findViewById(R.id.txtConfirmPassword)).setText("Newpass@123");
        reset.findViewById(R.id.btnSetPassword).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.password_set_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // Checks the server's user record, proving the new password was stored for that mobile and
        // not just reported as set.
        assertEquals("Newpass@123", SERVER.backend.usersByMobile.get("9876543210").password);
    }

    @Test
    public void unregisteredMobileIsRefused() {
        VerifyMobile mobile = openVerifyMobile();
        ((EditText) mobile.findViewById(R.id.txtMobileNumber)).setText("9000000001");
        mobile.findViewById(R.id.btnSend).performClick();
        // An unregistered number gets a toast and no next screen.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.no_account_registered_with_this_mobile_number), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void differentConfirmationIsRefused() {
        // Builds ForgotPassword directly with the MobileNumber extra VerifyOTP passes, which skips
        // the SMS step.
        Intent intent = new Intent(context, ForgotPassword.class).putExtra("MobileNumber", "9876543210");
        ForgotPassword reset = Robolectric.buildActivity(ForgotPassword.class, intent).setup().get();
        ((EditText) reset.findViewById(R.id.txtNewPassword)).setText("Newpass@123");
        ((EditText) reset.findViewById(R.id.txtConfirmPassword)).setText("Newpass@124");
        reset.findViewById(R.id.btnSetPassword).performClick();

        // No wait is needed: the mismatch toast shows during the click itself.
        assertEquals(context.getString(R.string.new_password_and_confirm_password_do_not_match), ShadowToast.getTextOfLatestToast());
        // No recorded calls shows the mismatch is caught on the device, before any request.
        assertTrue(SERVER.backend.calls.isEmpty());
    }
}
