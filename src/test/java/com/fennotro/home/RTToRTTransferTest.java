/*
 * Drives the retailer-to-retailer wallet transfer end to end against the test server, signed in as
 * 9876543210. The payee helper goes from the mobile-number screen to the payment screen once the
 * lookup succeeds. Balances are read straight from the backend's user records, so a test proves
 * the money moved, not only that the screen said so. Refusals are checked by their toast or field
 * error, and by the transfer call never reaching the backend.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fennotro.AppTest;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Wallet-to-wallet transfer to another retailer found by mobile number. */
@RunWith(RobolectricTestRunner.class)
public class RTToRTTransferTest extends AppTest {

    /**
     * The backend record of the signed-in retailer, kept so tests can read its wallet after a
     * transfer.
     */
    private backend.Backend.User user;

    @Before
    public void signedIn() {
        user = signIn("9876543210");
        // The home screen's profile load holds the signed-in user's own number.
        AppUtils.currentUser.setMobile(user.mobile);
    }

    /**
     * Types the payee's number and taps Proceed. The lookup is asynchronous, so it waits until the
     * transfer screen has started something. It then takes the payment intent from the app-wide
     * started list and returns once the wallet balance text is filled in, which marks the payment
     * screen as loaded.
     */
    private RTToRTTransferPayment payee(String mobile) {
        RTToRTTransfer transfer = Robolectric.buildActivity(RTToRTTransfer.class).setup().get();
        ((EditText) transfer.findViewById(R.id.txtMobileNumber)).setText(mobile);
        transfer.findViewById(R.id.btnProceed).performClick();
        waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        Intent toPayment = ServiceBillTest.started(RTToRTTransferPayment.class);
        RTToRTTransferPayment payment = Robolectric.buildActivity(RTToRTTransferPayment.class, toPayment).setup().get();
        waitFor(() -> payment.tvWalletBalance.getText().length() > 0);
        return payment;
    }

    @Test
    public void transferMovesMoneyToTheOtherWallet() {
        RTToRTTransferPayment payment = payee("9123456780");
        assertEquals("Patil Distributors", payment.tvBusinessName.getText().toString());
        payment.txtAmount.setText("500");
        payment.txtRemark.setText("Stock settlement");
        payment.findViewById(R.id.btnTransfer).performClick();
        // The payment screen finishes itself on success, so its finishing is the signal to check
        // the toast and the balances.
        waitFor(payment::isFinishing);
        assertEquals("Amount transferred successfully", ShadowToast.getTextOfLatestToast());
        // 500 moves each way: the sender drops from 5000.00 to 4500.00, and the payee found by
        // 9123456780 rises from 25000.00 to 25500.00.
        assertEquals(new BigDecimal("4500.00"), user.wallets.get("main"));
        assertEquals(new BigDecimal("25500.00"), SERVER.backend.usersByMobile.get("9123456780").wallets.get("main"));
    }

    @Test
    public void myQrShowsTheRetailersOwnCardAndSavesIt() {
        RTToRTTransfer transfer = Robolectric.buildActivity(RTToRTTransfer.class).setup().get();
        transfer.findViewById(R.id.myQRLayout).performClick();
        Intent open = shadowOf(transfer).getNextStartedActivity();
        RetailerQRView qr = Robolectric.buildActivity(RetailerQRView.class, open).setup().get();
        waitFor(() -> qr.retailerNameText.getText().length() > 0);
        assertEquals("Ravi Kumar", qr.retailerNameText.getText().toString());
        assertEquals("Ravi Mobile Point", qr.businessNameText.getText().toString());
        // A BitmapDrawable on the image shows a QR bitmap was set once the details loaded.
        assertTrue(qr.qrCodeImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The saved image is drawn from detailsLayout, the card with the names, the QR and the
        // buttons.
        assertSame(qr.qrCodeImage, qr.detailsLayout.findViewById(R.id.ivQRCode));
        assertSame(qr.retailerNameText, qr.detailsLayout.findViewById(R.id.tvRetailerName));
        assertSame(qr.buttonLayout, qr.detailsLayout.findViewById(R.id.buttonLayout));
        qr.saveText.performClick();
        assertImageSaved(qr);
    }

    @Test
    public void amountOverTheBalanceIsRefused() {
        RTToRTTransferPayment payment = payee("9123456780");
        // The wallet holds 5000.00, since a 500 transfer leaves 4500.00, so 5000.01 is one paisa
        // over and must be refused before any request.
        payment.txtAmount.setText("5000.01");
        payment.txtRemark.setText("Too much");
        payment.findViewById(R.id.btnTransfer).performClick();
        assertEquals(payment.getString(R.string.low_wallet_balance), ShadowToast.getTextOfLatestToast());
        // No RETAILER_TRANSFER_URL call in the backend log shows the balance check ran on the
        // device.
        assertTrue(!SERVER.backend.calls.contains("RETAILER_TRANSFER_URL"));
    }

    @Test
    public void ownNumberIsRefused() {
        RTToRTTransfer transfer = Robolectric.buildActivity(RTToRTTransfer.class).setup().get();
        EditText mobile = transfer.findViewById(R.id.txtMobileNumber);
        // The @Before stored this number as the current user's, so it is caught at once by a field
        // error, with no server lookup to wait for.
        mobile.setText(user.mobile);
        transfer.findViewById(R.id.btnProceed).performClick();
        assertEquals(transfer.getString(R.string.please_enter_another_mobile_number), mobile.getError().toString());
    }

    @Test
    public void unknownNumberIsNotFound() {
        RTToRTTransfer transfer = Robolectric.buildActivity(RTToRTTransfer.class).setup().get();
        ((EditText) transfer.findViewById(R.id.txtMobileNumber)).setText("9000000001");
        transfer.findViewById(R.id.btnProceed).performClick();
        // The lookup answers asynchronously, so the test waits for any toast before reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Retailer not found", ShadowToast.getTextOfLatestToast());
    }
}
