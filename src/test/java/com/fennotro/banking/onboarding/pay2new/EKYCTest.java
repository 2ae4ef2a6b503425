/*
 * Drives the Pay2New DMT onboarding under Robolectric against the test server. The Before method
 * loads the profile through ApiResponseHandler and marks the e-KYC as not done, on both the server
 * and the local user. It also sets the service lists so that DMT is offered but not active.
 * ekycFromTheHub walks from the hub to the started EKYC screen, reusing the Fingpay tests'
 * startedForResult. The tests verify with the OTP the server generated, refuse a short OTP without
 * any server call, and stop at a profile-update dialog when the PAN is blank.
 */
package com.fennotro.banking.onboarding.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.MoneyTransferRequest1;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.ServiceStatus;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.work.ApiResponseHandler;
import backend.Backend;
import backend.ProfileApi;

/**
 * Activating DMT through the Pay2New e-KYC: the hub's DMT button, MoneyTransferInstructions1
 * -> EKYC (Aadhaar, PAN, e-mail and mobile from the profile, the OTP sent to the Aadhaar's mobile)
 * -> back, and the activation request once the e-KYC is done.
 */
@RunWith(RobolectricTestRunner.class)
public class EKYCTest extends AppTest {

    private Backend.User user;

    /**
     * The profile area of the test server's backend, holding each user's details and the e-KYC
     * OTPs it sent. It can be null before the profile request, which is why homeLoaded waits for
     * it.
     */
    private static ProfileApi.State profileState() {
        return (ProfileApi.State) SERVER.backend.areas.get("profile");
    }

    /**
     * What the home screen leaves for a retailer with KYC but no e-KYC yet: the profile loaded as
     * the home screen loads it, DMT offered but not active.
     */
    @Before
    public void homeLoaded() throws Exception {
        user = signIn("9876543210");
        // The EKYC screen waits for a non-zero latitude, which needs the fine-location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the wait below can tell when the profile request has stored a fresh
        // user.
        AppUtils.currentUser = null;
        // The callback does nothing; the test learns of the reply by polling AppUtils.currentUser
        // below.
        new ApiResponseHandler(home, home, (BooleanCallback) loaded -> { }, false, 7).sendRequest();
        waitFor(() -> AppUtils.currentUser != null && profileState() != null);
        // This user's e-KYC is not done yet.
        profileState().details.get("RT1001").put("ekyc_status", "0");
        AppUtils.currentUser.setEkyc_status("0");
        HomeActivity.serviceStatusList = new ArrayList<>(Arrays.asList(
                new ServiceStatus("AePS", true),
                new ServiceStatus("Money Transfer", true, "9", "", "3", false, "A9", "199.00"),
                new ServiceStatus("AEPS", true, "16", "", "3", false, "A16", "149.00")));
        // Only "A16" is in the access list, so the Money Transfer entry ("A9") is offered but not
        // counted as active.
        HomeActivity.accessCodeList = new ArrayList<>(Arrays.asList("A16"));
    }

    /** The hub's DMT button, the instructions, DMT chosen: EKYC opens for result. */
    private ShadowActivity.IntentForResult ekycFromTheHub(MoneyTransferInstructions1[] instructionsOut) {
        MoneyTransferAEPS2 hub = Robolectric.buildActivity(MoneyTransferAEPS2.class).setup().get();
        waitFor(() -> hub.buttonLayout.findViewWithTag("9") != null);
        hub.buttonLayout.findViewWithTag("9").performClick();
        MoneyTransferInstructions1 instructions = Robolectric.buildActivity(MoneyTransferInstructions1.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        instructionsOut[0] = instructions;
        waitFor(() -> instructions.serviceRadioGroup.findViewWithTag("9") != null);
        ((RadioButton) instructions.serviceRadioGroup.findViewWithTag("9")).setChecked(true);
        instructions.proceedButton.performClick();
        // The helper consumes non-matching starts on the way; the request code must be 9999.
        ShadowActivity.IntentForResult ekyc = com.fennotro.banking.onboarding.fingpay.FingpayEKYCTest.startedForResult(instructions, EKYC.class);
        assertEquals(9999, ekyc.requestCode);
        return ekyc;
    }

    @Test
    public void ekycWithOtpThenDmtActivation() throws Exception {
        // Holder for the instructions screen that ekycFromTheHub fills.
        MoneyTransferInstructions1[] instructions = new MoneyTransferInstructions1[1];
        ShadowActivity.IntentForResult started = ekycFromTheHub(instructions);
        EKYC screen = Robolectric.buildActivity(EKYC.class, started.intent).setup().get();
        // Waits for the profile fields and a location fix, both of which are filled asynchronously
        // after the screen opens.
        waitFor(() -> "ABCDE1234F".equals(String.valueOf(screen.panNumberField.getText())) && screen.latitude != 0.0);
        assertEquals("234567890123", screen.aadharNumberField.getText().toString());
        // The OTP entry stays hidden until the verify button has asked for an OTP.
        assertEquals(View.GONE, screen.otpLayout.getVisibility());

        screen.verifyButton.performClick();
        waitFor(() -> screen.otpLayout.getVisibility() == View.VISIBLE);
        // Once the OTP has been requested, the verify button gives way to the OTP entry.
        assertEquals(View.GONE, screen.verifyButton.getVisibility());
        // Takes the first OTP the server recorded, which relies on only one having been sent in
        // this test.
        JSONObject sent = profileState().ekycOtps.values().iterator().next();

        // A wrong OTP is refused and the screen stays.
        screen.otpView.setText(sent.getString("otp").equals("000000") ? "111111" : "000000");
        screen.verifyOtpButton.performClick();
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());

        screen.otpView.setText(sent.getString("otp"));
        screen.verifyOtpButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The server records "2" once the OTP is accepted, and the instructions screen reads that
        // value back.
        assertEquals("2", profileState().details.get("RT1001").getString("ekyc_status"));

        // Back on the instructions the profile is read again (e-KYC verified) and proceeding sends the request.
        shadowOf(instructions[0]).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitFor(() -> "2".equals(AppUtils.currentUser.getEkyc_status()));
        instructions[0].proceedButton.performClick();
        // Consumes earlier starts until MoneyTransferRequest1 appears, and fails after ten
        // seconds.
        com.fennotro.banking.onboarding.fingpay.FingpayEKYCTest.started(instructions[0], MoneyTransferRequest1.class);
        // compareTo ignores the BigDecimal scale, so 4801.00 matches however the wallet stores it.
        assertEquals(0, new BigDecimal("4801.00").compareTo(user.wallets.get(Backend.MAIN)));
    }

    @Test
    public void aShortOtpIsNotSent() {
        EKYC screen = Robolectric.buildActivity(EKYC.class, ekycFromTheHub(new MoneyTransferInstructions1[1]).intent).setup().get();
        // The profile the screen asks for when it opens has come back.
        waitFor(() -> "ABCDE1234F".equals(String.valueOf(screen.panNumberField.getText())));
        int calls = SERVER.backend.calls.size();
        // Four digits, short of the six-digit OTPs used above.
        screen.otpView.setText("1234");
        screen.verifyOtpButton.performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_otp), ShadowToast.getTextOfLatestToast());
        // The unchanged call count shows that no OTP verification was sent.
        assertEquals(calls, SERVER.backend.calls.size());
    }

    @Test
    public void anIncompleteProfileIsSentToTheProfileFirst() throws Exception {
        // A blank PAN on the server makes the profile that the screen reads incomplete.
        profileState().details.get("RT1001").put("pan_number", "");
        EKYC screen = Robolectric.buildActivity(EKYC.class, ekycFromTheHub(new MoneyTransferInstructions1[1]).intent).setup().get();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && screenText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(screen.getString(R.string.update_profile_msg)));
        // The Aadhaar field stays empty, which shows the screen stopped at the dialog instead of
        // filling the form.
        assertEquals("", screen.aadharNumberField.getText().toString());
    }
}
