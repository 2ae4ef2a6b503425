/*
 * Walks Google sign-up end to end with hand-made results. The test answers LoginActivity's request
 * 1 with a built account and builds each next screen from the intent the previous one started. It
 * passes each finished screen's result back with receiveResult, from UserRegVerifyOTP to
 * UserRegistration to LoginActivity. It then checks the registered user stored by the backend and
 * the session statics, and starts MainActivity afresh to see the saved Google account used. Other
 * tests cover a linked account, a taken mobile, a missing account type and a wrong SMS code.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.google.firebase.auth.PhoneAuthProvider;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-up with a Google account from LoginActivity's Google button. The Google sign-in screen
 * is the host here: the test answers request 1 with the signed-in account. An account no customer
 * is linked to opens UserRegistration for result 6487 with its details; the mobile is verified by
 * SMS, LoginActivity registers the customer and signs in, and the launcher later logs in with the
 * Google account. A linked account signs straight in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignUpTest extends AppTest {

    private static final String NEW_MOBILE = "9000000003";
    private static final String GOOGLE_EMAIL = "meena.shah@example.com";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void allowLocation() {
        // Fine location is granted before each test, so screens that check for it find it already
        // held.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * What the Google sign-in screen hands back for request 1: the account, whose ID token (a JWT)
     * names its e-mail and name, and no photo or phone.
     */
    private static Intent googleSignIn(String email, String name) throws Exception {
        String claims = new org.json.JSONObject().put("email", email).put("name", name).toString();
        // The token has three dot-joined parts: a Base64URL header, the claims encoded the same
        // way, and a fixed literal third part; only the claims carry the account's email and name.
        String idToken = jwt("{\"alg\":\"RS256\"}") + "." + jwt(claims) + ".c2lnbmF0dXJl";
        return new Intent().putExtra("googleSignInAccount", com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(
                "1084", idToken, email, name, null, null, null, 0L, "1084", new java.util.HashSet<>()));
    }

    private static String jwt(String json) {
        // URL-safe, unpadded and unwrapped, as JWT segments are written; padding or a line break
        // would break the dot-separated format.
        return android.util.Base64.encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }

    /** Presses the Google button and answers the sign-in screen with the account. */
    private static void signInWithGoogle(LoginActivity login, String email, String name) throws Exception {
        login.findViewById(R.id.btnGoogleSignIn).performClick();
        // The first started activity must be the Google sign-in screen, asked for with request
        // code 1.
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1, signIn.requestCode);
        // This also drops the same intent from the plain started-activity queue, so the wait below
        // is not satisfied by it.
        shadowOf(login).getNextStartedActivity();
        // The built account reaches LoginActivity as if the sign-in screen had returned it.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, googleSignIn(email, name));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** The Google account's details, as the sign-in would hand them to UserRegistration. */
    private Intent googleAccount(Context from) {
        // The photo URL points at the test server, built from its base URL by swapping the api/
        // path.
        return new Intent(from, UserRegistration.class).putExtra("DisplayName", "Meena Shah")
                .putExtra("Email", GOOGLE_EMAIL).putExtra("PhoneNumber", (String) null)
                .putExtra("PhotoUrl", SERVER.baseUrl.replace("api/", "photos/meena.png"));
    }

    /** Waits for the server's charges, which show the distributor types. */
    private static void awaitCharges(UserRegistration form) {
        // The distributor option stays hidden until the charges reply arrives, and filling the
        // form before then would conflict with that reply.
        waitFor(() -> form.findViewById(R.id.rbDistributor).getVisibility() == View.VISIBLE);
    }

    /** UserRegistration with the account type and business details filled in. */
    private static UserRegistration fillForm(UserRegistration form, String mobile, int accountType) {
        awaitCharges(form);
        ((RadioButton) form.findViewById(accountType)).setChecked(true);
        ((EditText) form.findViewById(R.id.txtMobileNumber)).setText(mobile);
        form.findViewById(R.id.txtBirthDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (1990, 0, 20) is 20 January 1990, which is stored later as
        // 1990-01-20.
        picker.updateDate(1990, 0, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the date-set callback runs before the other fields are typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.txtAddress)).setText("9 Temple Street");
        ((EditText) form.findViewById(R.id.txtCity)).setText("Deccan");
        ((EditText) form.findViewById(R.id.txtBusinessName)).setText("Shah Telecom");
        ((EditText) form.findViewById(R.id.txtPincode)).setText("411001");
        // The pincode's reply fills the country and state fields; waiting for the country keeps
        // later checks from seeing an empty field.
        waitFor(() -> ((TextView) form.findViewById(R.id.tvCountry)).getText().length() > 0);
        return form;
    }

    @Test
    public void googleAccountSignsUpAndLaterLogsInFromTheLauncher() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWithGoogle(login, GOOGLE_EMAIL, "Meena Shah");
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(GOOGLE_EMAIL, opened.getStringExtra("Email"));
        UserRegistration form = Robolectric.buildActivity(UserRegistration.class, opened).setup().get();
        assertEquals("MEENA SHAH", ((TextView) form.findViewById(R.id.tvName)).getText().toString());
        fillForm(form, NEW_MOBILE, R.id.rbDistributor);
        assertEquals("Distributor (Charges: ₹ 4999)", ((TextView) form.findViewById(R.id.rbDistributor)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rbMasterDistributor).getVisibility());
        assertEquals("MAHARASHTRA", ((EditText) form.findViewById(R.id.txtState)).getText().toString());

        form.findViewById(R.id.btnVerifyMobile).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent otpRequest = shadowOf(form).getNextStartedActivity();
        assertEquals(UserRegVerifyOTP.class.getName(), otpRequest.getComponent().getClassName());
        UserRegVerifyOTP otp = Robolectric.buildActivity(UserRegVerifyOTP.class, otpRequest).setup().get();
        // Waits for verificationId, so the code has been sent and lastSentCode can be typed.
        waitFor(() -> otp.verificationId != null);
        // The mobile is sent to phone auth with a +91 prefix.
        assertEquals("+91" + NEW_MOBILE, PhoneAuthProvider.lastPhoneNumber);
        EnterPINTest.typeOnKeypad(otp, PhoneAuthProvider.lastSentCode);
        waitFor(otp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());

        // Robolectric doesn't route results between separately built activities, so each finished
        // screen's result is handed to the one that started it, along with the original request
        // intent.
        shadowOf(form).receiveResult(otpRequest, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertTrue(form.isFinishing());
        shadowOf(login).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        Backend.User user = SERVER.backend.usersByMobile.get(NEW_MOBILE);
        assertEquals(GOOGLE_EMAIL, user.email);
        // Choosing Distributor stores customer_type 4; the date and business name are saved as
        // entered, with the name upper-cased.
        assertEquals("4", user.profile.optString("customer_type"));
        assertEquals("1990-01-20", user.profile.optString("date_of_birth"));
        assertEquals("SHAH TELECOM", user.businessName);
        // Exactly one stored user may carry the new customer id, so registration must not have
        // created a duplicate.
        assertEquals(1, SERVER.backend.usersByMobile.values().stream().filter(u -> u.customerId.equals(user.customerId)).count());
        assertEquals(user.customerId, AppUtils.sessionUserId);
        // The Google email is saved encrypted in google_login_pref; decrypt reads it back for the
        // comparison.
        assertEquals(GOOGLE_EMAIL, AppUtils.decrypt(context.getSharedPreferences("google_login_pref", 0).getString("email", "")));

        // The next start of the app: the launcher logs in with the saved Google account.
        AppUtils.sessionUserId = "";
        // Clearing sessionUserId above mimics a fresh process; the launcher must then log in with
        // the saved account through GOOGLE_LOGIN and land on EnterPIN.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(EnterPIN.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SERVER.backend.calls.contains("GOOGLE_LOGIN"));
        assertEquals(user.customerId, AppUtils.sessionUserId);
    }

    @Test
    public void linkedGoogleAccountSignsStraightIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInWithGoogle(login, "ravi.kumar@example.com", "Ravi Kumar");
        // An account the backend already links to a customer goes straight to HomeActivity, signed
        // in as that customer.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SERVER.backend.usersByMobile.get("9876543210").customerId, AppUtils.sessionUserId);
        assertEquals("ravi.kumar@example.com", AppUtils.decrypt(context.getSharedPreferences("google_login_pref", 0).getString("email", "")));
    }

    @Test
    public void registeredMobileIsRefused() {
        UserRegistration form = Robolectric.buildActivity(UserRegistration.class, googleAccount(context)).setup().get();
        // The seeded mobile is already registered, so the verify step is refused with a toast and
        // no OTP screen starts.
        fillForm(form, "9876543210", R.id.rbRetailer);
        form.findViewById(R.id.btnVerifyMobile).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.mobile_number_already_exists), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void noAccountTypeIsRefusedWithoutARequest() {
        UserRegistration form = Robolectric.buildActivity(UserRegistration.class, googleAccount(context)).setup().get();
        awaitCharges(form);
        ((EditText) form.findViewById(R.id.txtMobileNumber)).setText(NEW_MOBILE);
        form.findViewById(R.id.btnVerifyMobile).performClick();

        assertEquals(context.getString(R.string.please_select_account_type), ShadowToast.getTextOfLatestToast());
        // The only backend call is the charges fetch made on opening, which shows that the missing
        // account type stops the flow before any request.
        assertEquals(java.util.List.of("customerAccountsUrl"), SERVER.backend.calls);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        Intent intent = new Intent(context, UserRegVerifyOTP.class).putExtra("Name", "MEENA SHAH")
                .putExtra("Email", GOOGLE_EMAIL).putExtra("Mobile", NEW_MOBILE);
        UserRegVerifyOTP otp = Robolectric.buildActivity(UserRegVerifyOTP.class, intent).setup().get();
        waitFor(() -> otp.verificationId != null);
        // Types a code that is sure to differ from the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        EnterPINTest.typeOnKeypad(otp, PhoneAuthProvider.lastSentCode.equals("000000") ? "111111" : "000000");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(context.getString(R.string.invalid_code), ShadowToast.getTextOfLatestToast());
        // After a wrong code the screen stays open for another try.
        assertTrue(!otp.isFinishing());
    }
}
