/*
 * Runs a mini statement through FingpayAEPSMenu and FingpayAEPSActivity. The menu opens the
 * screen, and the bank picker Pay2NewSelectBank returns the chosen bank. The RD-service app
 * answers the INFO and CAPTURE requests, and the screen then opens Pay2NewViewStatement with the
 * result. The @Before method grants location and installs the RD-service package first, because
 * the screen is built inside the test after it.
 */
package com.fennotro.banking.aeps.fingpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.fennotro.banking.aeps.AepsTest;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.aeps.pay2new.Pay2NewViewStatement;
import com.fennotro.rechargedrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rdservice.RdServiceApp;

/** Fingpay AEPS mini statement, the bank chosen in the bank picker. */
@RunWith(RobolectricTestRunner.class)
public class FingpayAEPSTest extends AepsTest {

    @Before
    public void phone() {
        // This must run before any screen is built. The screen below waits for a location fix, and
        // rdServiceAnswers checks the requests against the package installed here.
        phoneWithRdService();
    }


    @Test
    public void miniStatementOpensTheStatementScreen() {
        signInAtHome("9876543210");
        FingpayAEPSMenu menu = Robolectric.buildActivity(FingpayAEPSMenu.class).setup().get();
        menu.findViewById(R.id.miniStatementFrame).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // (Robolectric lists plain starts among the for-result ones too: drop the menu's.)
        shadowOf(menu).getNextStartedActivityForResult();
        FingpayAEPSActivity screen = Robolectric.buildActivity(FingpayAEPSActivity.class, next).setup().get();
        // The screen waits until its bank list has loaded and the granted location has given it a
        // nonzero latitude.
        waitFor(() -> !screen.bankList.isEmpty() && screen.latitude != 0.0);

        // The bank picker: the user taps the second bank.
        screen.bankField.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Pay2NewSelectBank picker = Robolectric.buildActivity(Pay2NewSelectBank.class, pick).setup().get();
        // Position 1 is the second bank in the picker. Clicking it finishes the picker with that
        // bank as its result.
        picker.bankList.getAdapter().getView(1, null, picker.bankList).performClick();
        assertTrue(picker.isFinishing());
        // The two activities are built separately, so the picker's result is handed back by hand
        // on the same request intent.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Punjab National Bank", screen.bankField.getText().toString());

        screen.aadhaarField.setText("123412341234");
        screen.mobileField.setText("9876500000");
        // rdServiceAnswers checks that each request goes to the package that phoneWithRdService
        // installed.
        screen.cgDevices.check(R.id.chipMantra);
        screen.captureButton.performClick();
        // Each call answers one request in order. INFO is answered first, and only then does the
        // screen send CAPTURE.
        rdServiceAnswers(screen); // INFO
        rdServiceAnswers(screen); // CAPTURE
        waitFor(screen::isFinishing);

        // Once the capture result is in, the screen finishes and starts the statement screen as a
        // plain activity.
        Intent statementIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Pay2NewViewStatement.class.getName(), statementIntent.getComponent().getClassName());
        Pay2NewViewStatement statement = Robolectric.buildActivity(Pay2NewViewStatement.class, statementIntent).setup().get();
        String shown = screenText(statement.getWindow().getDecorView());
        // The statement must show both the balance and a transaction line from the backend's
        // reply.
        assertTrue(shown, shown.contains("8000.00") && shown.contains("ATM WDL"));
    }
}
