/*
 * Tests the Pay2New AEPS services as the menu opens them: cash withdrawal, mini statement, a
 * device that is not ready, and a malformed Aadhaar number. service() opens a chosen card and
 * fills the form, and each test then taps capture. rdServiceAnswers then answers the device's INFO
 * request and, when the device is ready, its CAPTURE request. Results are read from the dialogs on
 * screen, from the statement screen, and from the wallet balances. The static
 * RdServiceApp.deviceConnected flag is set back after each test so that one test's setting cannot
 * leak into the next.
 */
package com.fennotro.banking.aeps.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fennotro.banking.aeps.AepsTest;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import rdservice.RdServiceApp;

/** Pay2New / InstantPay AEPS cash withdrawal with the fingerprint device, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class Pay2NewAEPSTest extends AepsTest {

    @Before
    public void phone() {
        // A notification sound is set for the phone, and the media player is told that every
        // source lasts 500 ms with no delay to prepare, so the sound the screen plays on a capture
        // can load.
        phoneWithRdService();
        // The phone's notification sound, which the screen plays on a capture.
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/1");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void deviceBack() {
        // deviceConnected is static, so the false set by the not-ready test would otherwise carry
        // over to the tests that run after it.
        RdServiceApp.deviceConnected = true;
    }

    /** The cash withdrawal screen as the AEPS menu's card opens it, filled for the seeded customer. */
    private Pay2NewAEPSActivity cashWithdrawal(String aadhaar) {
        return service(R.id.cashWithdrawalFrame, aadhaar);
    }

    /**
     * card is the menu view id to click, and it picks which service the screen runs; every service
     * gets the same customer, bank, amount and device.
     */
    private Pay2NewAEPSActivity service(int card, String aadhaar) {
        Pay2NewAEPSMenu menu = Robolectric.buildActivity(Pay2NewAEPSMenu.class).setup().get();
        menu.findViewById(card).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // (Robolectric lists plain starts among the for-result ones too: drop the menu's.)
        shadowOf(menu).getNextStartedActivityForResult();
        Pay2NewAEPSActivity screen = Robolectric.buildActivity(Pay2NewAEPSActivity.class, next).setup().get();
        // The bank tile click and the later request depend on the bank list and the location, so
        // both must be loaded first.
        waitFor(() -> !screen.bankList.isEmpty() && screen.latitude != 0.0);
        screen.findViewById(R.id.ivSBI).performClick();
        screen.aadhaarInput.setText(aadhaar);
        screen.mobileInput.setText("9876500000");
        screen.amountInput.setText("1000");
        screen.deviceChipGroup.check(R.id.chipMantra);
        return screen;
    }


    /** The text of the dialogs on screen (the result dialog shows over the request's progress dialog). */
    private static String resultShown() {
        StringBuilder text = new StringBuilder();
        // Every dialog ever shown is listed, and isShowing keeps only those still open, so text
        // from a dismissed progress dialog is not counted.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(screenText(dialog.getWindow().getDecorView()));
            }
        }
        return text.toString();
    }

    @Test
    public void cashWithdrawalCreditsTheAepsWallet() {
        Backend.User user = signInAtHome("9876543210");
        Pay2NewAEPSActivity screen = cashWithdrawal("123412341234");
        screen.captureButton.performClick();
        rdServiceAnswers(screen); // INFO
        rdServiceAnswers(screen); // CAPTURE
        String success = screen.getString(R.string.transaction_success);
        // Polling continues until the success text appears, because the result dialog comes only
        // after the withdrawal request has been answered.
        waitFor(() -> resultShown().contains(success));

        String shown = resultShown();
        assertTrue(shown, shown.contains("7000.00") && shown.contains("State Bank of India"));
        // With the 1500.00 that the mini statement leaves untouched, 2500.00 means the full 1000
        // withdrawn is credited to the AEPS wallet.
        assertEquals(new BigDecimal("2500.00"), user.wallets.get(Backend.AEPS));
    }

    @Test
    public void miniStatementOpensTheStatementScreen() {
        Backend.User user = signInAtHome("9876543210");
        Pay2NewAEPSActivity screen = service(R.id.miniStatementFrame, "123412341234");
        screen.captureButton.performClick();
        rdServiceAnswers(screen); // INFO
        rdServiceAnswers(screen); // CAPTURE
        // The screen finishes only after it has started the statement screen, so the started
        // activity can be read once it is finishing.
        waitFor(screen::isFinishing);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Pay2NewViewStatement.class.getName(), next.getComponent().getClassName());
        Pay2NewViewStatement statement = Robolectric.buildActivity(Pay2NewViewStatement.class, next).setup().get();
        String shown = screenText(statement.getWindow().getDecorView());
        assertTrue(shown, shown.contains("8000.00") && shown.contains("SALARY") && shown.contains("State Bank of India"));
        // The mini statement moves no money, so the AEPS wallet stays at 1500.00.
        assertEquals(new BigDecimal("1500.00"), user.wallets.get(Backend.AEPS));
    }

    @Test
    public void deviceNotReadyStopsBeforeTheCapture() {
        signInAtHome("9876543210");
        // Set before the screen is built, so the INFO answer reports the device as not ready.
        RdServiceApp.deviceConnected = false;
        Pay2NewAEPSActivity screen = cashWithdrawal("123412341234");
        screen.captureButton.performClick();
        // Only INFO is answered; no CAPTURE request follows, so neither a start for result nor the
        // withdrawal call is expected.
        rdServiceAnswers(screen); // INFO: not ready

        assertEquals("Device not ready", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        assertTrue(!SERVER.backend.calls.contains("Instant_Pay_CashWithDrawal"));
    }

    @Test
    public void aadhaarOfElevenDigitsIsRefused() {
        signInAtHome("9876543210");
        // Eleven digits fail validation when capture is tapped, before any request goes to the
        // device.
        Pay2NewAEPSActivity screen = cashWithdrawal("12341234123");
        screen.captureButton.performClick();
        assertEquals(screen.getString(R.string.please_enter_valid_aadhar_number), screen.aadhaarInput.getError().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }
}
