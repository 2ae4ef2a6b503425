/*
 * Drives the DMT2 onboarding screens under Robolectric against the test server. Each screen is
 * built from the Intent the screen before it started, and its result is handed back with
 * receiveResult, because Robolectric does not pass results between activities on its own. The
 * Before method leaves the signed-in user needing the Fingpay e-KYC, and dmt2ChosenFromTheHub
 * brings every test to the point where the instructions screen has proceeded. The static helpers
 * startedForResult and started find a started screen by its class, and the Pay2New tests reuse
 * them. The tests cover the whole path, a too-short OTP and a failed fingerprint capture.
 */
package com.fennotro.banking.onboarding.fingpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.MoneyTransferRequest1;
import com.fennotro.banking.aeps.AepsTest;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Activating DMT2 through the Fingpay e-KYC: the hub's DMT2 button, MoneyTransferInstructions1
 * -> the location-tagged OTP -> FingpayVerifyOTP -> FingpayEKYC (one fingerprint from the
 * RD-service app) -> back, and the activation request once the e-KYC is done.
 */
@RunWith(RobolectricTestRunner.class)
public class FingpayEKYCTest extends AepsTest {

    /**
     * The signed-in user on the test server; its MAIN wallet is checked after the activation
     * request.
     */
    private Backend.User user;

    /** What the home screen leaves: DMT and AePS active, DMT2 and AePS2 offered, no Fingpay e-KYC yet. */
    @Before
    public void homeLoaded() {
        user = signIn("9876543210");
        com.fennotro.banking.BankingHubVariantsTest.homeWithDmtAndAepsActive();
        // Set after the shared home setup, so that choosing DMT2 leads to the OTP and e-KYC
        // screens instead of straight to the request.
        AppUtils.currentUser.setFk_ekyc("0");
        phoneWithRdService();
    }

    /** The hub's DMT2 button opens the instructions; DMT2 is chosen and proceeded with once the location is known. */
    private MoneyTransferInstructions1 dmt2ChosenFromTheHub() {
        MoneyTransferAEPS2 hub = Robolectric.buildActivity(MoneyTransferAEPS2.class).setup().get();
        // The hub adds its buttons asynchronously, so the test polls until the button tagged "27"
        // exists before clicking it.
        waitFor(() -> hub.buttonLayout.findViewWithTag("27") != null);
        hub.buttonLayout.findViewWithTag("27").performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(MoneyTransferInstructions1.class.getName(), next.getComponent().getClassName());
        MoneyTransferInstructions1 instructions = Robolectric.buildActivity(MoneyTransferInstructions1.class, next).setup().get();
        // Waits for both the service radio button and a non-zero latitude, because the OTP request
        // that follows carries the location.
        waitFor(() -> instructions.serviceRadioGroup.findViewWithTag("27") != null && instructions.latitude != 0.0);
        ((RadioButton) instructions.serviceRadioGroup.findViewWithTag("27")).setChecked(true);
        instructions.proceedButton.performClick();
        return instructions;
    }

    /** The next screen this one started for result that is of this class (earlier, other starts are passed over). */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> screen) {
        // Polls for at most ten seconds of wall-clock time. Every start it takes off the queue
        // that is not of the wanted class is dropped, so no later call can see it again.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && screen.getName().equals(next.intent.getComponent().getClassName())) {
                    return next;
                }
            }
            // When the queue is empty, this waits for the next start instead of spinning, then
            // scans again.
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        }
        throw new AssertionError(screen.getName() + " was not started for result");
    }

    /** The next screen this one started that is of this class (earlier, other starts are passed over). */
    public static Intent started(Activity activity, Class<?> screen) {
        // Same scheme as startedForResult but over plain starts: a ten-second deadline, and
        // non-matching starts are consumed.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    @Test
    public void fingpayEkycThenDmt2Activation() {
        MoneyTransferInstructions1 instructions = dmt2ChosenFromTheHub();
        // The instructions screen, not the hub, starts the OTP screen for result; the request code
        // must be 1111.
        ShadowActivity.IntentForResult otp = startedForResult(instructions, FingpayVerifyOTP.class);
        assertEquals(1111, otp.requestCode);

        // A wrong OTP is refused; the right one returns the onboarding's ids.
        FingpayVerifyOTP verify = Robolectric.buildActivity(FingpayVerifyOTP.class, otp.intent).setup().get();
        // Setting the text alone submits the OTP: no button is pressed before the test waits for
        // the toast.
        verify.otpView.setText("7654321");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused OTP leaves the screen open for another try.
        assertTrue(!verify.isFinishing());
        verify.otpView.setText("1234567");
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Delivers the OTP screen's result Intent, which holds the onboarding's ids, to the
        // instructions by hand; that delivery is what makes the instructions start FingpayEKYC
        // next.
        shadowOf(instructions).receiveResult(otp.intent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());

        ShadowActivity.IntentForResult ekyc = startedForResult(instructions, FingpayEKYC.class);
        assertEquals(9999, ekyc.requestCode);
        FingpayEKYC screen = Robolectric.buildActivity(FingpayEKYC.class, ekyc.intent).setup().get();
        // The Aadhaar number comes through the ids from the OTP step, so the test waits for the
        // field before starting the capture.
        waitFor(() -> "234567890123".equals(String.valueOf(screen.aadharNumberField.getText())));
        screen.chipGroup.check(R.id.chipMantra);
        screen.findViewById(R.id.btnCaptureFingerprint).performClick();
        rdServiceAnswers(screen);   // device info
        rdServiceAnswers(screen);   // the fingerprint
        // The screen finishes by itself once the capture has been sent and accepted.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Back on the instructions the profile is read again (now fk_ekyc "1"), and proceeding sends the request.
        shadowOf(instructions).receiveResult(ekyc.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The profile is read again asynchronously after the result, so the test waits for the new
        // value before pressing proceed.
        waitFor(() -> "1".equals(AppUtils.currentUser.getFk_ekyc()));
        instructions.proceedButton.performClick();
        started(instructions, MoneyTransferRequest1.class);
        // compareTo instead of equals, so the scale of the stored BigDecimal does not matter:
        // 4751.00 and 4751.0 compare as equal.
        assertEquals(0, new BigDecimal("4751.00").compareTo(user.wallets.get(Backend.MAIN)));
    }

    @Test
    public void aShortOtpIsNotSent() {
        MoneyTransferInstructions1 instructions = dmt2ChosenFromTheHub();
        FingpayVerifyOTP verify = Robolectric.buildActivity(FingpayVerifyOTP.class,
                startedForResult(instructions, FingpayVerifyOTP.class).intent).setup().get();
        // Comparing the server's call count before and after shows that the five-digit OTP,
        // against the seven digits used elsewhere, never reached the backend.
        int calls = SERVER.backend.calls.size();
        verify.otpView.setText("12345");
        // onSubmit is called directly, so the length check runs at once.
        verify.onSubmit(true);
        assertEquals(verify.getString(R.string.please_enter_valid_otp), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, SERVER.backend.calls.size());
    }

    @Test
    public void aFailedCaptureLeavesTheEkycUndone() {
        // A static flag of the RD-service app. The finally block restores it so that later tests
        // see a connected device.
        rdservice.RdServiceApp.deviceConnected = false;
        try {
            MoneyTransferInstructions1 instructions = dmt2ChosenFromTheHub();
            FingpayVerifyOTP verify = Robolectric.buildActivity(FingpayVerifyOTP.class,
                    startedForResult(instructions, FingpayVerifyOTP.class).intent).setup().get();
            verify.otpView.setText("1234567");
            waitFor(verify::isFinishing);
            Intent ids = shadowOf(verify).getResultIntent();
            // The e-KYC screen is built from a new Intent carrying the OTP screen's result extras,
            // without delivering that result to the instructions.
            FingpayEKYC screen = Robolectric.buildActivity(FingpayEKYC.class,
                    new Intent(instructions, FingpayEKYC.class).putExtras(ids)).setup().get();
            screen.chipGroup.check(R.id.chipMantra);
            screen.findViewById(R.id.btnCaptureFingerprint).performClick();
            // Only one answer is delivered. With no device connected, the screen must stay open
            // and no e-KYC call may reach the server.
            rdServiceAnswers(screen);
            assertTrue(!screen.isFinishing());
            assertTrue(SERVER.backend.calls.stream().noneMatch(c -> c.contains("fingpayEkycUrl")));
        } finally {
            rdservice.RdServiceApp.deviceConnected = true;
        }
    }
}
