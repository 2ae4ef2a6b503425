/*
 * Shared helpers for the AEPS test classes, built on AppTest's sign-in, waiting and screen-text
 * helpers. They play the outside parties a screen depends on: the home screen's profile, the
 * phone's location permission and RD-service package, the RD-service app's reply, the user's click
 * in a confirm dialog, and the PIN screen's answer. A test calls them in the order the screen
 * asks. The phone is set up before the screen is built; clickInLatestDialog comes after a dialog
 * opens; passPinGate and rdServiceAnswers come only once the screen has started the matching
 * activity for result.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.AppTest;
import com.fennotro.EnterPIN;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the AEPS, settlement and wallet-transfer tests: confirm dialogs and the PIN gate. */
public abstract class AepsTest extends AppTest {

    /**
     * A signed-in session as the app holds it once the home screen has loaded the profile
     * (AppUtils.currentUser, which the banking screens read).
     */
    public static backend.Backend.User signInAtHome(String mobile) {
        backend.Backend.User user = signIn(mobile);
        // Only the mobile number is copied into the app-side profile. A test that needs the user
        // id sets it afterwards, as EkoAEPSSettlementTest does.
        com.fennotro.data.AppUtils.currentUser = new com.fennotro.data.User();
        com.fennotro.data.AppUtils.currentUser.setMobile(user.mobile);
        return user;
    }

    /**
     * The phone for a fingerprint transaction: the user allows location, and the Mantra RD-service
     * app is installed.
     */
    public static void phoneWithRdService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // FingpayAEPSTest later waits for a nonzero latitude on its screen, and these grants are
        // what let that screen read a location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.content.pm.PackageInfo rdService = new android.content.pm.PackageInfo();
        rdService.packageName = "com.mantra.dallavan";
        // Registering a PackageInfo under this name makes the package manager report the
        // RD-service app as installed.
        shadowOf(app.getPackageManager()).installPackage(rdService);
    }

    /** The RD-service app (its stand-in) answers the INFO or CAPTURE request the screen started. */
    public static void rdServiceAnswers(Activity screen) {
        // Each call pops the oldest for-result request. Two calls therefore answer INFO and then
        // CAPTURE, in the order the screen sent them.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.mantra.dallavan", request.getPackage());
        // receiveResult delivers RdServiceApp's answer to the screen's onActivityResult with
        // RESULT_OK, tied to the same request intent.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, rdservice.RdServiceApp.answer(request));
    }

    /** Clicks the button with this text in the dialog on top (the app's MaterialDialog confirmations). */
    public static void clickInLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // find walks the dialog's whole view tree depth-first for a clickable TextView whose text
        // matches exactly.
        View button = find(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            // The failure message carries all of the dialog's text, so a wrong label or a missing
            // dialog shows plainly in the test output.
            throw new AssertionError("no '" + text + "' in the dialog: " + screenText(dialog.getWindow().getDecorView()));
        }
        button.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares against the CharSequence directly. Requiring click listeners
        // skips plain labels that could hold the same words as the button.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in child order wins. If two clickable views share the text, the
                // earlier one is clicked.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The PIN gate: the screen started EnterPIN for result with the given flag; answers it as
     * EnterPIN does after the right PIN (RESULT_OK with Status=true).
     */
    public static void passPinGate(Activity activity, String flag) {
        Intent pin = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Checks both that EnterPIN was started and that the screen set its own flag extra to
        // true. The flag differs per screen, for example isWalletSettlement or
        // isOfflineBankTransfer.
        assertEquals(EnterPIN.class.getName(), pin.getComponent().getClassName());
        assertEquals(true, pin.getBooleanExtra(flag, false));
        // No PIN is typed. The screen continues as soon as it receives this result on its pending
        // request.
        shadowOf(activity).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("Status", true));
    }
}
