/*
 * Tests the UPI QR scanner against the fake camera that ScannerCamera installs. A scanned code
 * carrying a "pa" parameter makes the scanner finish with RESULT_OK and a "VPA" extra, and the UPI
 * transfer screen copies that extra into its UPI id field. A code without it gives no result, and
 * scanning goes on.
 */
package com.fennotro.banking.dmt.netlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.ScannerCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The UPI QR scanner hands the payee's UPI id (the code's "pa") to the UPI transfer screen. */
@RunWith(RobolectricTestRunner.class)
public class UPIQRScannerTest extends AppTest {

    /**
     * Runs before each test so that the fake camera is in place before any scanner screen is
     * built.
     */
    @Before
    public void camera() {
        ScannerCamera.install();
    }

    @Test
    public void scanIconOfTheUpiTransferFillsTheUpiIdFromTheQr() {
        // Camera permission is granted before the tap, so the UPI field's scan icon can open the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The UPI transfer screen as the sender lookup opens it.
        NetlinkUPITransfer upi = Robolectric.buildActivity(NetlinkUPITransfer.class,
                new Intent().putExtra("mobile", "9811100002").putExtra("sender_id", "NL1")).setup().get();
        // Tapping the end icon of the UPI id field starts the scanner for a result.
        ScannerCamera.tapEndIcon(upi.txtUPIID);
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(upi).getNextStartedActivityForResult();
        assertEquals(UPIQRScanner.class.getName(), open.intent.getComponent().getClassName());

        UPIQRScanner scanner = Robolectric.buildActivity(UPIQRScanner.class, open.intent).setup().get();
        // Of the code's parameters, only pa is returned, and the scanner finishes at once without
        // a wait.
        ScannerCamera.show(scanner.scannerView, "upi://pay?pa=meena@okaxis&pn=Meena%20Joshi&cu=INR");
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("meena@okaxis", shadowOf(scanner).getResultIntent().getStringExtra("VPA"));

        // Handing the scanner's answer back to the UPI screen fills its UPI id field.
        shadowOf(upi).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("meena@okaxis", upi.txtUPIID.getText().toString());
    }

    @Test
    public void codeWithoutAUpiIdKeepsScanning() {
        UPIQRScanner scanner = Robolectric.buildActivity(UPIQRScanner.class, new Intent()).setup().get();
        // A code that is not a UPI link leaves the scanner open with no result set.
        ScannerCamera.show(scanner.scannerView, "https://example.com/menu?table=4");
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(scanner).getResultIntent());
        // The camera goes on scanning: the next code shown is read.
        ScannerCamera.show(scanner.scannerView, "upi://pay?pa=meena@okaxis");
        assertEquals("meena@okaxis", shadowOf(scanner).getResultIntent().getStringExtra("VPA"));
    }
}
