/*
 * Signs in, opens the Razorpay QR screen and reads back the QR it draws. The bitmap's pixels are
 * decoded with ZXing and must hold a bare UPI pay link to the user's address, and the save button
 * must then store the image.
 */
package com.fennotro.add_money.razorpay;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fennotro.AppTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's Razorpay QR (the payment-option screen opens it with no extras), saved to the
 * media store.
 */
@RunWith(RobolectricTestRunner.class)
public class RazorpayQRTest extends AppTest {

    @Test
    public void showsTheQrOfTheUsersAddress() throws Exception {
        signIn("9876543210");
        RazorpayQR screen = Robolectric.buildActivity(RazorpayQR.class).setup().get();
        // The button row turns visible once the QR is in place, so from here on the image view's
        // drawable is a bitmap.
        waitFor(() -> screen.buttonLayout.getVisibility() == View.VISIBLE);
        Bitmap qr = ((BitmapDrawable) screen.qrImageView.getDrawable()).getBitmap();
        // ZXing reads luminance from packed ARGB ints, one per pixel, row by row, so the array is
        // width times height long.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("upi://pay?pa=rzp.rdrive.rt1001@icici", text);
        screen.findViewById(com.fennotro.rechargedrive.R.id.btnSave).performClick();
        assertImageSaved(screen);
    }
}
