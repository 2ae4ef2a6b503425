/*
 * Drives the CMS screen end to end under Robolectric: each test signs in, puts a profile with a
 * chosen fk_ekyc flag in AppUtils.currentUser, opens FingpayCMS with the tile's ServiceStatus, and
 * then follows every activity the screen starts for a result. It builds that activity from the
 * captured intent and hands its result back with receiveResult. Which step comes first depends on
 * fk_ekyc ("0" leads to the OTP and e-KYC, "1" goes straight to LoginScreen) and on location being
 * granted and switched on. The backend's call log shows that nothing CMS-related is sent when
 * location fails. LoginScreen's canned result and the location setting are static, so the @After
 * method resets both.
 */
package com.fennotro.home.fingpay_cms;

import static com.fennotro.banking.onboarding.fingpay.FingpayEKYCTest.startedForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.fennotro.banking.aeps.AepsTest;
import com.fennotro.banking.onboarding.fingpay.FingpayEKYC;
import com.fennotro.banking.onboarding.fingpay.FingpayVerifyOTP;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.User;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TransactionHistory;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.tapits.ubercms_bc_sdk.LoginScreen;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.CmsApi;
import backend.CmsFixture;

/**
 * Fingpay CMS, from the CMS service tile (service id 30, which RequestCodes.serviceScreen
 * routes here with its ServiceStatus): a location fix, the onboarding (OTP, fingerprint e-KYC)
 * when it is not done, then the CMS credentials and the vendor's SDK screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FingpayCMSTest extends AepsTest {

    @After
    public void sdkCancelsAgain() {
        // LoginScreen.setTestResult is static state shared by all tests, and the onboarded test
        // sets a successful result, so the cancelled result is restored after every test. The
        // system property the location-off test sets is cleared for the same reason.
        LoginScreen.setTestResult(Activity.RESULT_CANCELED, "Transaction cancelled");
        System.clearProperty(FusedLocationProviderClient.SETTING);
    }

    /** Signed in at home, the profile loaded (fk_ekyc as the backend has it). */
    private Backend.User signedIn(String fkEkyc) {
        Backend.User user = signIn("9876543210");
        // The app-side User is built by hand from the backend user so that fk_ekyc is exactly the
        // value passed in; the screen reads AppUtils.currentUser to choose its first step.
        User current = new User();
        current.setId(user.customerId);
        current.setMobile(user.mobile);
        current.setFname("Ramesh");
        current.setLname("Kumar");
        current.setFk_ekyc(fkEkyc);
        AppUtils.currentUser = current;
        return user;
    }

    /** As HomeFragment.openServiceScreen opens it for the CMS tile (HomeActivityTest shows the tile's route). */
    private static FingpayCMS openFromTile() {
        // The ServiceStatus extra is all the screen receives from the tile; its "CMS" name is the
        // title the first test expects in the action bar.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FingpayCMS.class)
                .putExtra("ServiceStatus", new ServiceStatus("CMS", true, "30", "", "2"));
        // setup() runs create, start and resume, so by the time this returns the screen has
        // already checked location and started its first activity.
        return Robolectric.buildActivity(FingpayCMS.class, intent).setup().get();
    }

    @Test
    public void notOnboardedGoesThroughOtpAndEkycToTheSdk() {
        // fk_ekyc "0" marks the profile as not onboarded, which is why the OTP step is expected
        // before anything else.
        signedIn("0");
        // The refused-location test relies on this call to allow location on the second ask, so
        // without it the screen would stop at the location check.
        phoneWithRdService();
        FingpayCMS cms = openFromTile();
        assertEquals("CMS", cms.getSupportActionBar().getTitle());

        ShadowActivity.IntentForResult otp = startedForResult(cms, FingpayVerifyOTP.class);
        assertEquals(1234, otp.requestCode);
        assertTrue(otp.intent.getBooleanExtra("isCMSView", false));
        FingpayVerifyOTP verify = Robolectric.buildActivity(FingpayVerifyOTP.class, otp.intent).setup().get();
        // No button is pressed: setting the code is enough for the OTP screen to submit and
        // finish, and the test waits for that before passing its result back as RESULT_OK.
        verify.otpView.setText("1234567");
        waitFor(verify::isFinishing);
        shadowOf(cms).receiveResult(otp.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());

        ShadowActivity.IntentForResult ekyc = startedForResult(cms, FingpayEKYC.class);
        assertEquals(9999, ekyc.requestCode);
        FingpayEKYC screen = Robolectric.buildActivity(FingpayEKYC.class, ekyc.intent).setup().get();
        // The device chip has to be chosen before capture, because the two RD service answers
        // below are consumed in order.
        screen.chipGroup.check(R.id.chipMantra);
        screen.findViewById(R.id.btnCaptureFingerprint).performClick();
        rdServiceAnswers(screen);   // device info
        rdServiceAnswers(screen);   // the fingerprint
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Back here the profile is read again (fk_ekyc now "1"), and the credentials open the SDK.
        shadowOf(cms).receiveResult(ekyc.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // 1111 is the request code LoginScreen must be started with; it is started only after the
        // e-KYC result comes back.
        ShadowActivity.IntentForResult sdk = startedForResult(cms, LoginScreen.class);
        assertEquals(1111, sdk.requestCode);
        // The profile reload replaced the "0" this test set with the backend's "1".
        assertEquals("1", AppUtils.currentUser.getFk_ekyc());
    }

    @Test
    public void onboardedOpensTheSdkWhoseCollectionShowsInTheCmsReport() throws Exception {
        Backend.User user = signedIn("1");
        // CmsFixture.onboarded prepares the backend records that let the credentials request
        // succeed for this user.
        CmsFixture.onboarded(SERVER.backend, user);
        phoneWithRdService();
        // The call count is taken before opening so that only the calls made by the screen itself
        // are compared below.
        int before = SERVER.backend.calls.size();
        FingpayCMS cms = openFromTile();
        ShadowActivity.IntentForResult sdk = startedForResult(cms, LoginScreen.class);
        // With fk_ekyc "1" the screen makes exactly one backend call, the credentials request, and
        // makes no OTP or e-KYC request.
        assertEquals(java.util.Arrays.asList("CMS_CREDENTIALS_URL"),
                SERVER.backend.calls.subList(before, SERVER.backend.calls.size()));
        // All 11 extras go under the key "" (the decompilation lost the SDK's keys): the last, the
        // session's ref_id, is the one the intent keeps.
        String refId = sdk.intent.getStringExtra("");
        assertTrue(refId, refId.startsWith("CMS"));

        // The SDK's result: its message is shown and the screen closes.
        LoginScreen.setTestResult(Activity.RESULT_OK, "Collection successful");
        // Building LoginScreen makes it finish with the canned result, and that code and intent
        // are handed back as the SDK's answer.
        LoginScreen sdkScreen = Robolectric.buildActivity(LoginScreen.class, sdk.intent).setup().get();
        shadowOf(cms).receiveResult(sdk.intent, shadowOf(sdkScreen).getResultCode(), shadowOf(sdkScreen).getResultIntent());
        assertEquals("Collection successful", ShadowToast.getTextOfLatestToast());
        // One SDK round is enough for the CMS screen to close itself.
        assertTrue(cms.isFinishing());

        // The vendor reports the collection made in that session: the wallet pays it, the CMS report lists it.
        String txnId = CmsApi.collection(SERVER.backend, refId, "LN0042", "1500");
        // The main wallet must read 3500 after the 1500 collection, which shows the collection was
        // settled through that wallet.
        assertEquals(0, new BigDecimal("3500").compareTo(user.wallets.get(Backend.MAIN)));
        TransactionHistory report = Robolectric.buildActivity(TransactionHistory.class,
                new Intent(cms, TransactionHistory.class).putExtra("isCMS", true)).setup().get();
        // The list stays hidden until the report's reply is shown, so visibility marks that the
        // load has finished.
        waitFor(() -> report.transactionList.getVisibility() == View.VISIBLE);
        assertEquals(1, report.transactionList.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // laying out the list.
        String row = screenText(report.transactionList.getAdapter().getView(0, null, report.transactionList));
        assertTrue(row, row.contains("LN0042") && row.contains(txnId));
    }

    @Test
    public void refusedLocationShowsTheLocationDialogAndSendsNothing() {
        signedIn("0");
        FingpayCMS cms = openFromTile();
        // The denial is delivered directly with request code 101, as the system would deliver it
        // after the user refuses fine location.
        cms.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A non-cancelable dialog cannot be dismissed with back, so the user can only leave it
        // through its button.
        assertFalse(shadowOf((android.app.Dialog) dialog).isCancelable());
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(cms.getString(R.string.please_enable_location)));
        // No call whose name starts with CMS_ may reach the backend while location is refused.
        assertTrue(SERVER.backend.calls.stream().noneMatch(c -> c.startsWith("CMS_")));

        // Allowed on the second ask: "Enable location" checks again and the onboarding starts.
        phoneWithRdService();
        // Location is now allowed, so pressing the dialog's button repeats the check and reaches
        // the OTP step.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        startedForResult(cms, FingpayVerifyOTP.class);
    }

    @Test
    public void locationTurnedOffSaysGpsIsNotEnabledAndSendsNothing() {
        // The property has to be set before the screen opens, because the location check runs
        // during setup.
        System.setProperty(FusedLocationProviderClient.SETTING, "off");
        signedIn("0");
        phoneWithRdService();
        FingpayCMS cms = openFromTile();
        // The toast comes after the location settings check completes asynchronously, so the test
        // waits for it before reading its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(cms.getString(R.string.gps_not_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.backend.calls.stream().noneMatch(c -> c.startsWith("CMS_")));
    }
}
