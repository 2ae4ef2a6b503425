/*
 * Runs a distributor's full member-registration chain. MobileVerification starts a phone OTP, the
 * code is verified, then an email OTP, and finally the registration form is filled and sent. Each
 * screen is built from the intent the previous one started on the application. OTP values come
 * from the phone provider and the backend's profile state. The profile request must run first so
 * AppUtils.currentUser holds the distributor, whom the new member is linked to.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;
import com.google.firebase.auth.PhoneAuthProvider;

import backend.Backend;
import backend.ProfileApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A distributor registers a member, MobileVerification -> VerifyFirebaseMobileOTP ->
 * EmailVerification -> VerifyEmailOTP -> MemberRegistration (Settings tab's "Member registration").
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRegistrationTest extends AppTest {

    /**
     * Signs in the distributor, loads the profile and submits the given mobile number with terms
     * accepted. Both tests need this order.
     */
    private MobileVerification enterMobile(String mobile) {
        signIn("9123456780");
        MobileVerification screen = Robolectric.buildActivity(MobileVerification.class).setup().get();
        // The profile the home screen loaded.
        new app.work.ApiResponseHandler(screen, screen, (com.fennotro.data.BooleanCallback) status -> { }, false, 7).sendRequest();
        // The wait ends only once the profile request has set currentUser to the distributor, so
        // later screens can read its id.
        waitFor(() -> "DT2001".equals(AppUtils.currentUser.getId()));
        ((EditText) screen.findViewById(R.id.txtMobileNumber)).setText(mobile);
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(true);
        screen.findViewById(R.id.btnSend).performClick();
        return screen;
    }

    @Test
    public void verifiedMemberIsRegisteredUnderTheDistributor() {
        MobileVerification mobile = enterMobile("9000011111");
        // The next screen is started on the application context rather than the activity, so the
        // application's shadow holds its intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent otpIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        VerifyFirebaseMobileOTP otp = Robolectric.buildActivity(VerifyFirebaseMobileOTP.class, otpIntent).setup().get();
        // The verification id is set by the provider's callback; entering the code earlier would
        // have nothing to verify.
        waitFor(() -> otp.verificationId != null);
        // The number is sent with the "+91" prefix added to the ten digits typed.
        assertEquals("+919000011111", PhoneAuthProvider.lastPhoneNumber);
        // The sixth digit submits the code.
        ((TextView) otp.findViewById(R.id.otp_view)).setText(PhoneAuthProvider.lastSentCode);
        // Only after a successful check is EmailVerification started, again through the
        // application.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent emailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmailVerification.class.getName(), emailIntent.getComponent().getClassName());

        EmailVerification email = Robolectric.buildActivity(EmailVerification.class, emailIntent).setup().get();
        ((EditText) email.findViewById(R.id.txtEmailID)).setText("new.member@example.com");
        email.findViewById(R.id.btnSend).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent codeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifyEmailOTP.class.getName(), codeIntent.getComponent().getClassName());

        VerifyEmailOTP code = Robolectric.buildActivity(VerifyEmailOTP.class, codeIntent).setup().get();
        // The emailed code is read from the backend's profile state, keyed by address.
        String mailed = ((ProfileApi.State) SERVER.backend.areas.get("profile")).emailOtps.get("new.member@example.com");
        ((TextView) code.findViewById(R.id.otp_view)).setText(mailed);
        // No wait here: the sixth digit makes the check and start happen at once.
        Intent formIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberRegistration.class.getName(), formIntent.getComponent().getClassName());

        MemberRegistration form = Robolectric.buildActivity(MemberRegistration.class, formIntent).setup().get();
        // The distributor has one package; the picker is empty until it loads.
        waitFor(() -> form.packageList.size() == 1);
        AutoCompleteTextView type = form.findViewById(R.id.txtAccountType);
        type.setText(form.getString(R.string.retailer));
        ((EditText) form.findViewById(R.id.txtFirstName)).setText("Neha");
        ((EditText) form.findViewById(R.id.txtLastName)).setText("Joshi");
        // The package picker lists the distributor's packages.
        form.findViewById(R.id.txtSelectPackage).performClick();
        pickFirstPackage(form);
        ((EditText) form.findViewById(R.id.txtBirthDate)).setText("05/03/1995");
        ((EditText) form.findViewById(R.id.txtAddress)).setText("7 Market Yard");
        ((EditText) form.findViewById(R.id.txtPincode)).setText("411001");
        // The pincode triggers a lookup that fills the district; registering earlier would send it
        // empty.
        waitFor(() -> ((EditText) form.findViewById(R.id.txtDistrict)).getText().toString().equals("PUNE"));
        ((EditText) form.findViewById(R.id.txtCity)).setText("Pune");
        // Registration must send the form, toast success and finish the screen.
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.registration_successful), ShadowToast.getTextOfLatestToast());

        Backend.User member = SERVER.backend.usersByMobile.get("9000011111");
        assertNotNull(member);
        ProfileApi.State state = (ProfileApi.State) SERVER.backend.areas.get("profile");
        // The new member must be stored under the distributor as parent, with package "2", and get
        // an "RT" id.
        assertEquals("DT2001", state.parents.get(member.customerId));
        assertEquals("2", state.userPackage.get(member.customerId));
        assertTrue(member.customerId.startsWith("RT"));
        // A new id: the seeded members stay in the distributor's list beside the new one.
        assertEquals(1, SERVER.backend.usersByMobile.values().stream().filter(u -> u.customerId.equals(member.customerId)).count());
    }

    /**
     * Picks row 0 in the latest alert dialog's list, which must set the package id field to "2".
     */
    private static void pickFirstPackage(MemberRegistration form) {
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        // The dialog's list has no known id, so it is found by searching the decor view.
        ListView list = findList(dialog.getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        assertEquals("2", ((TextView) form.findViewById(R.id.tvPackageID)).getText().toString());
    }

    /**
     * Depth-first search returning the first ListView met, or null if the tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void numberAlreadyRegisteredIsRefused() {
        // This number already belongs to a seeded user, so the screen must refuse it with a toast.
        MobileVerification screen = enterMobile("9876543210");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.mobile_number_already_exists), ShadowToast.getTextOfLatestToast());
    }
}
