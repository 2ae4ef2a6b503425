/*
 * Checks the retailer QR scanner that feeds the wallet transfer. A scanned code is handed to the
 * scanner's qrScanner, and the scanner either returns the code's mobile number or stays open. The
 * happy path follows that number back through receiveResult into the transfer screen's lookup and
 * on to the payment screen. Setup signs in, stores the user's own number so own codes can be told
 * apart, and installs the camera with its permission before any scanner is built.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.fennotro.AppTest;
import com.fennotro.ScannerCamera;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The retailer QR scanner of the wallet-to-wallet transfer reads another retailer's QR. */
@RunWith(RobolectricTestRunner.class)
public class RetailerQRScannerTest extends AppTest {

    @Before
    public void signedInWithCamera() {
        backend.Backend.User user = signIn("9876543210");
        // The home screen's profile load holds the signed-in user's own number.
        AppUtils.currentUser.setMobile(user.mobile);
        // The camera and its permission are set up here because each test builds its scanner
        // screen after this.
        ScannerCamera.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A retailer's QR code as the app's "My QR" shows it. */
    private static String retailerQr(String id, String mobile) throws Exception {
        // Builds the JSON a retailer QR carries. Only the id and the mobile number vary, and
        // mobile_number is what the scanner hands back.
        return new JSONObject().put("retailer_id", id).put("retailer_name", "Suresh Patil").put("display_id", id)
                .put("business_name", "Patil Distributors").put("profile_image", "").put("mobile_number", mobile).toString();
    }

    @Test
    public void scannedRetailerBecomesThePayeeOfTheTransfer() throws Exception {
        RTToRTTransfer transfer = Robolectric.buildActivity(RTToRTTransfer.class).setup().get();
        transfer.onScanQRClick(transfer.findViewById(R.id.txtMobileNumber));
        // The scan button starts the scanner for a result. Its intent is kept because
        // receiveResult needs it to route the answer back.
        Intent open = shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(RetailerQRScanner.class.getName(), open.getComponent().getClassName());
        // (Robolectric lists the start for a result among the plain starts too: drop it.)
        shadowOf(transfer).getNextStartedActivity();

        RetailerQRScanner scanner = Robolectric.buildActivity(RetailerQRScanner.class, open).setup().get();
        ScannerCamera.show(scanner.qrScanner, retailerQr("DT2001", "9123456780"));
        // A valid code from another retailer ends the scanner at once with RESULT_OK and puts the
        // code's mobile_number under MobileNumber.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("9123456780", shadowOf(scanner).getResultIntent().getStringExtra("MobileNumber"));

        // Back on the transfer screen: the retailer is looked up and the payment screen opens.
        shadowOf(transfer).receiveResult(open, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent payment = shadowOf(transfer).getNextStartedActivity();
        assertEquals(RTToRTTransferPayment.class.getName(), payment.getComponent().getClassName());
    }

    @Test
    public void ownQrIsRefused() throws Exception {
        RetailerQRScanner scanner = Robolectric.buildActivity(RetailerQRScanner.class, new Intent()).setup().get();
        // RT1001 with 9876543210 carries the signed-in retailer's own number, so the scanner
        // refuses it with a toast and keeps scanning.
        ScannerCamera.show(scanner.qrScanner, retailerQr("RT1001", "9876543210"));
        assertFalse(scanner.isFinishing());
        assertEquals(scanner.getString(R.string.please_scan_another_qr_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeThatIsNotARetailerQrGivesNothing() {
        RetailerQRScanner scanner = Robolectric.buildActivity(RetailerQRScanner.class, new Intent()).setup().get();
        // A UPI payment link is not retailer JSON: no result is set and the scanner stays open.
        ScannerCamera.show(scanner.qrScanner, "upi://pay?pa=shop@okaxis");
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(scanner).getResultIntent());
    }
}
