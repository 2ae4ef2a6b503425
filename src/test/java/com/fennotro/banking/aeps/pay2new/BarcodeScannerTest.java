/*
 * Tests BarcodeScanner, the QR reader behind the AEPS screens. The first test follows the whole
 * path: the menu card opens the cash withdrawal screen, the Aadhaar field's end icon starts the
 * scanner for a result, and the scanner's reply puts the uid into the field. The second test shows
 * that a code without the Aadhaar XML leaves the scanner open with no result.
 */
package com.fennotro.banking.aeps.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.ScannerCamera;
import com.fennotro.rechargedrive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Aadhaar QR scanner reads the uid of the card's printed QR code for the AEPS screens. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest extends AppTest {

    @Before
    public void camera() {
        // Runs before every test, ahead of any BarcodeScanner being built through setup().
        ScannerCamera.install();
    }

    /** The scanner as the AEPS screens open it (no extras). */
    private static BarcodeScanner scanner() {
        return Robolectric.buildActivity(BarcodeScanner.class, new Intent()).setup().get();
    }

    @Test
    public void scanIconOfTheAadhaarFieldFillsItFromTheCardsQr() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the permission checks made while the menu, the
        // AEPS screen and the scanner start all see them granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("9876543210");
        // The cash withdrawal screen as the AEPS menu's card opens it.
        Pay2NewAEPSMenu menu = Robolectric.buildActivity(Pay2NewAEPSMenu.class).setup().get();
        menu.findViewById(R.id.cashWithdrawalFrame).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        Pay2NewAEPSActivity aeps = Robolectric.buildActivity(Pay2NewAEPSActivity.class, next).setup().get();
        // Draining every start-for-result made on opening leaves only the one from the end-icon
        // tap to be read next.
        while (shadowOf(aeps).getNextStartedActivityForResult() != null) {
            // (what the screen started on opening)
        }
        ScannerCamera.tapEndIcon(aeps.aadhaarInput);
        ShadowActivity.IntentForResult open = shadowOf(aeps).getNextStartedActivityForResult();
        assertEquals(BarcodeScanner.class.getName(), open.intent.getComponent().getClassName());

        // The scanner is built from the exact intent the AEPS screen sent, so the result it sets
        // is the reply to that request.
        BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, open.intent).setup().get();
        ScannerCamera.show(scanner.scannerView, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<PrintLetterBarcodeData uid=\"123412341234\" name=\"Ramesh Kumar\" gender=\"M\" yob=\"1985\""
                + " dist=\"Pune\" state=\"Maharashtra\" pc=\"411001\"/>");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("123412341234", result.getStringExtra("AadhaarNumber"));
        // The result intent names the AEPS screen as its component as well as carrying the uid.
        assertEquals(Pay2NewAEPSActivity.class.getName(), result.getComponent().getClassName());

        // Passing the request's own intent back lets Robolectric match it to the pending request,
        // so the screen's result handler runs and fills the field.
        shadowOf(aeps).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals("123412341234", aeps.aadhaarInput.getText().toString());
    }

    @Test
    public void codeThatIsNotAnAadhaarQrGivesNothing() {
        BarcodeScanner scanner = scanner();
        // A payment URI decodes as a QR code but holds no PrintLetterBarcodeData, so the scanner
        // keeps scanning and sets no result.
        ScannerCamera.show(scanner.scannerView, "upi://pay?pa=shop@okaxis&pn=Shop");
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(scanner).getResultIntent());
    }
}
