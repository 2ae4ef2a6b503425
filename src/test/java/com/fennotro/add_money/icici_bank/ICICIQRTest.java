/*
 * Reaches ICICIQR the way a user does. It signs in, opens home, waits until the current user's KYC
 * status reads "2", then taps the dashboard's QR tile and builds the screen from the intent home
 * started. Once the support number and a bitmap QR are shown, it checks the business name and the
 * view nesting inside detailsLayout. Last, it checks that Save writes an image.
 */
package com.fennotro.add_money.icici_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.fennotro.AppTest;
import com.fennotro.HomeActivity;
import com.fennotro.HomeActivityTest;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My QR shows the business, the support number and a QR of the customer's UPI link. */
@RunWith(RobolectricTestRunner.class)
public class ICICIQRTest extends AppTest {

    @Test
    public void showsBusinessSupportAndQr() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        // The tile is tapped only after the status reads "2", so the home screen acts on the
        // loaded user data and not on its initial state.
        waitFor(() -> "2".equals(AppUtils.currentUser.getKyc_status()));
        HomeActivityTest.dashboard(home).qrLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ICICIQR qr = Robolectric.buildActivity(ICICIQR.class, intent).setup().get();
        // Both conditions are needed because the text and the image load separately, and the cast
        // below would fail until the drawable is a BitmapDrawable.
        waitFor(() -> qr.tvCustomerCare.getText().length() > 0 && qr.ivQRCode.getDrawable() instanceof BitmapDrawable);
        assertEquals("Ravi Mobile Point", qr.tvCompanyName.getText().toString());
        assertEquals("9800000001", qr.tvCustomerCare.getText().toString());
        assertNotNull(((BitmapDrawable) qr.ivQRCode.getDrawable()).getBitmap());
        // The saved image is drawn from detailsLayout, the card with the QR, the business and the
        // support number.
        assertSame(qr.ivQRCode, qr.detailsLayout.findViewById(R.id.ivQRCode));
        assertSame(qr.tvCompanyName, qr.detailsLayout.findViewById(R.id.tvCompanyName));
        assertSame(qr.tvCustomerCare, qr.detailsLayout.findViewById(R.id.tvCustomerCare));
        qr.btnSave.performClick();
        assertImageSaved(qr);
    }
}
