package com.fennotro.add_money.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fennotro.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J44: the user's Razorpay QR (the payment-option screen opens it with no extras), then share it. */
@RunWith(RobolectricTestRunner.class)
public class RazorpayQRTest extends AppTest {

    @Test
    public void showsTheQrAndSharesIt() {
        signIn("9876543210");
        RazorpayQR screen = Robolectric.buildActivity(RazorpayQR.class).setup().get();
        waitFor(() -> screen.buttonLayout.getVisibility() == View.VISIBLE);
        assertEquals(200, ((BitmapDrawable) screen.qrImageView.getDrawable()).getBitmap().getWidth());

        screen.onShareClick(screen.buttonLayout);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
