/*
 * Tests self-registration screen by screen. The chain runs from LoginActivity's Register link
 * through CustomerMobileVerification and its SMS code, MobileNumberVerified,
 * CustomerEmailVerification and its mailed code, to the Registration form. The form gets its
 * account types, charges and district from the test server. The main test ends by logging in with
 * the password the server mails after registering. The refusal tests start mid-chain, building a
 * screen with the extras its predecessor passes, and check that no next screen starts or no
 * request is sent. The two empty shadows replace Robolectric's TabHost shadows so that the form's
 * real tab code runs.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;
import com.google.firebase.auth.PhoneAuthProvider;

import backend.Backend;
import backend.LoginApi;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A new retailer registers from the login screen's Register link: mobile and its SMS code,
 * e-mail and its code, the registration form; the credentials the server sends then log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfRegistrationTest.RealTabHost.class, SelfRegistrationTest.RealTabSpec.class})
public class SelfRegistrationTest extends AppTest {

    /**
     * Robolectric's own TabHost shadow keeps the tabs in a list and never adds their indicators to
     * the TabWidget, where Registration hides the credentials tab: this one lets TabHost's real code run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** With RealTabHost: the tab's real indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // A number with no account on the test server, unlike 9876543210, which
    // registeredMobileIsRefused shows is taken.
    private static final String NEW_MOBILE = "9000000002";
    private static final String NEW_EMAIL = "asha.patil@example.com";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allowLocation() {
        // Location is granted before any test builds LoginActivity or the later screens.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The next screen the activity started, created as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Each start follows a server reply, so this waits first. It checks the class before
        // building, so a wrong screen fails here, and building from the started intent carries its
        // extras over.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The e-mail verification screen the chain reaches after the mobile is verified. */
    private CustomerEmailVerification openEmailVerification() {
        // Uses the extras the SMS code screen passes, with an empty ReferCode. Next then leads to
        // the e-mail screen.
        Intent intent = new Intent(context, MobileNumberVerified.class)
                .putExtra("MobileNumber", NEW_MOBILE).putExtra("ReferCode", "");
        MobileNumberVerified verified = Robolectric.buildActivity(MobileNumberVerified.class, intent).setup().get();
        verified.findViewById(R.id.btnNext).performClick();
        return next(verified, CustomerEmailVerification.class);
    }

    private Registration openRegistration() {
        // Uses the extras the e-mail code screen passes, so the form starts prefilled.
        Intent intent = new Intent(context, Registration.class).putExtra("MobileNumber", NEW_MOBILE)
                .putExtra("EmailID", NEW_EMAIL).putExtra("ReferCode", "");
        return Robolectric.buildActivity(Registration.class, intent).setup().get();
    }

    /** The account types the form offers once the server's charges have arrived. */
    private static ListAdapter accountTypes(Registration form) {
        AutoCompleteTextView account = form.findViewById(R.id.txtAccount);
        // Until the charges arrive, item 0 is the plain customer string. Once loaded it reads like
        // "Customer (Charges: ₹ 0)", so a changed item 0 means loading has finished.
        waitFor(() -> !account.getAdapter().getItem(0).equals(form.getString(R.string.customer)));
        return account.getAdapter();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newRetailerRegistersAndLogsInWithTheSentCredentials() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        CustomerMobileVerification mobile = next(login, CustomerMobileVerification.class);

        type(mobile, R.id.txtMobileNumber, NEW_MOBILE);
        mobile.findViewById(R.id.btnSend).performClick();
        CustomerVerifyMobileOTP smsCode = next(mobile, CustomerVerifyMobileOTP.class);
        waitFor(() -> smsCode.verificationId != null);
        // The SMS goes to the number with +91 in front.
        assertEquals("+91" + NEW_MOBILE, PhoneAuthProvider.lastPhoneNumber);
        EnterPINTest.typeOnKeypad(smsCode, PhoneAuthProvider.lastSentCode);

        MobileNumberVerified verified = next(smsCode, MobileNumberVerified.class);
        verified.findViewById(R.id.btnNext).performClick();
        CustomerEmailVerification email = next(verified, CustomerEmailVerification.class);
        type(email, R.id.txtEmailID, NEW_EMAIL);
        email.findViewById(R.id.btnSend).performClick();
        CustomerVerifyEmailOTP emailCode = next(email, CustomerVerifyEmailOTP.class);
        List<String> sent = LoginApi.sent(SERVER.backend);
        // Takes the last mail recorded, which is the code just sent to NEW_EMAIL.
        String mail = sent.get(sent.size() - 1);
        assertTrue(mail.startsWith(NEW_EMAIL + ": "));
        // The code is the mail's last six characters.
        EnterPINTest.typeOnKeypad(emailCode, mail.substring(mail.length() - 6));

        Registration form = next(emailCode, Registration.class);
        // Both fields come from the extras carried down the chain.
        assertEquals(NEW_MOBILE, ((EditText) form.findViewById(R.id.txtMobileNumber)).getText().toString());
        assertEquals(NEW_EMAIL, ((EditText) form.findViewById(R.id.txtEmailID)).getText().toString());
        ListAdapter types = accountTypes(form);
        // Four account types, each with its charge: Customer at ₹ 0 first and Master distributor
        // at ₹ 9999 last.
        assertEquals(4, types.getCount());
        assertEquals("Customer (Charges: ₹ 0)", types.getItem(0));
        assertEquals("Master distributor (Charges: ₹ 9999)", types.getItem(3));
        // The second type is chosen, and the server records it as customer_type "5", checked
        // below.
        type(form, R.id.txtAccount, (String) types.getItem(1));
        type(form, R.id.txtFirstName, "Asha");
        type(form, R.id.txtLastName, "Patil");
        type(form, R.id.txtBusinessName, "Asha Mobiles");
        form.findViewById(R.id.txtBirthDate).performClick();
        // Tapping the birth-date field opens a DatePickerDialog, which is then driven directly.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 4 is May: the field shows 15/05/1992 and the server gets
        // 1992-05-15.
        picker.updateDate(1992, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted to the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/05/1992", ((EditText) form.findViewById(R.id.txtBirthDate)).getText().toString());
        type(form, R.id.txtAddress, "4 Station Road");
        type(form, R.id.txtCity, "Shivajinagar");
        type(form, R.id.txtPincode, "411001");
        // The pincode sets off a lookup, and tvCountry filling in marks its reply. Pincode 411001
        // gives district PUNE.
        waitFor(() -> ((TextView) form.findViewById(R.id.tvCountry)).getText().length() > 0);
        assertEquals("PUNE", ((EditText) form.findViewById(R.id.txtDistrict)).getText().toString());
        ((CheckBox) form.findViewById(R.id.cbTerms)).setChecked(true);
        form.findViewById(R.id.btnRegister).performClick();
        // The form finishes itself only after the server accepts the registration.
        waitFor(form::isFinishing);

        assertEquals(context.getString(R.string.registration_successful), ShadowToast.getTextOfLatestToast());
        Backend.User user = SERVER.backend.usersByMobile.get(NEW_MOBILE);
        // The server stores the name in upper case: "Asha" + "Patil" becomes "ASHA PATIL".
        assertEquals("ASHA PATIL", user.name);
        assertEquals(NEW_EMAIL, user.email);
        assertEquals("1992-05-15", user.profile.optString("date_of_birth"));
        assertEquals("5", user.profile.optString("customer_type"));
        // The new id is no other account's (a seeded one would take over its session).
        assertEquals(1, SERVER.backend.usersByMobile.values().stream().filter(u -> u.customerId.equals(user.customerId)).count());
        // After registering, the last mail carries the credentials as "password X, PIN dddd".
        // Group 1 is the password used to log in below.
        Matcher credentials = Pattern.compile("password (\\S+), PIN (\\d{4})").matcher(sent.get(sent.size() - 1));
        assertTrue(credentials.find());

        LoginActivity again = LoginActivityTest.fillLogin(NEW_MOBILE, credentials.group(1));
        again.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The session belongs to the new account's id, not to a seeded one.
        assertEquals(user.customerId, com.fennotro.data.AppUtils.sessionUserId);
    }

    @Test
    public void registeredMobileIsRefused() {
        CustomerMobileVerification mobile = Robolectric.buildActivity(CustomerMobileVerification.class).setup().get();
        type(mobile, R.id.txtMobileNumber, "9876543210");
        mobile.findViewById(R.id.btnSend).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.mobile_number_already_exists), ShadowToast.getTextOfLatestToast());
        // Refused before any next screen starts.
        assertNull(shadowOf(mobile).getNextStartedActivity());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        CustomerMobileVerification mobile = Robolectric.buildActivity(CustomerMobileVerification.class).setup().get();
        type(mobile, R.id.txtMobileNumber, NEW_MOBILE);
        mobile.findViewById(R.id.btnSend).performClick();
        CustomerVerifyMobileOTP smsCode = next(mobile, CustomerVerifyMobileOTP.class);
        waitFor(() -> smsCode.verificationId != null);
        EnterPINTest.typeOnKeypad(smsCode, PhoneAuthProvider.lastSentCode.equals("000000") ? "111111" : "000000");

        // Waits for this exact toast text rather than for any toast.
        waitFor(() -> context.getString(R.string.please_enter_valid_otp).equals(ShadowToast.getTextOfLatestToast()));
        // Focus goes back to the code field so the user can type again.
        assertTrue(smsCode.otpView.hasFocus());
        assertNull(shadowOf(smsCode).getNextStartedActivity());
        assertFalse(smsCode.isFinishing());
    }

    @Test
    public void invalidEmailIsRefusedWithoutARequest() {
        CustomerEmailVerification email = openEmailVerification();
        type(email, R.id.txtEmailID, "asha.patil@");
        email.findViewById(R.id.btnSend).performClick();

        // The error is set during the click itself, so no wait is needed.
        assertEquals(context.getString(R.string.please_enter_valid_email_id),
                ((EditText) email.findViewById(R.id.txtEmailID)).getError().toString());
        // No request is made for a malformed address.
        assertTrue(SERVER.backend.calls.isEmpty());
    }

    @Test
    public void emailOfAnAccountIsRefused() {
        CustomerEmailVerification email = openEmailVerification();
        type(email, R.id.txtEmailID, "ravi.kumar@example.com");
        email.findViewById(R.id.btnSend).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.email_id_already_exists), ShadowToast.getTextOfLatestToast());
        // No code is mailed to an address that already has an account.
        assertTrue(LoginApi.sent(SERVER.backend).isEmpty());
    }

    @Test
    public void wrongEmailCodeIsRefused() {
        CustomerEmailVerification email = openEmailVerification();
        type(email, R.id.txtEmailID, NEW_EMAIL);
        email.findViewById(R.id.btnSend).performClick();
        CustomerVerifyEmailOTP emailCode = next(email, CustomerVerifyEmailOTP.class);
        String mail = LoginApi.sent(SERVER.backend).get(0);
        // Uses a six-digit code sure to differ from the one mailed.
        EnterPINTest.typeOnKeypad(emailCode, mail.endsWith("000000") ? "111111" : "000000");

        // Checked right after typing: the error is set on the code field without waiting for a
        // reply.
        assertEquals(context.getString(R.string.please_enter_valid_otp), emailCode.otpView.getError().toString());
        assertNull(shadowOf(emailCode).getNextStartedActivity());
    }

    @Test
    public void emptyFirstNameIsRefusedWithoutARequest() {
        Registration form = openRegistration();
        type(form, R.id.txtAccount, (String) accountTypes(form).getItem(1));
        form.findViewById(R.id.btnRegister).performClick();

        assertEquals(context.getString(R.string.please_enter_first_name),
                ((EditText) form.findViewById(R.id.txtFirstName)).getError().toString());
        // The only call is the account-types load done by accountTypes; the empty first name stops
        // the form before the registration request.
        assertEquals(List.of("customerAccountsUrl"), SERVER.backend.calls);
    }
}
