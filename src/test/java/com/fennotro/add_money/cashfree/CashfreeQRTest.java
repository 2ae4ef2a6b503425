/*
 * Drives CashfreeQR once for a signed-in user with an empty "vpa" extra, so the screen has to
 * fetch the support number and the QR address itself before it shows its buttons. The test waits
 * for buttonLayout to turn visible and treats that as the end of loading. It then checks the
 * fetched values, that the QR bitmap exists and how the views are nested. Last, it checks that
 * tapping Save writes an image.
 */
package com.fennotro.add_money.cashfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's Cashfree QR, opened from AllQR with its "vpa" extra (empty: the screen asks for
 * the support number, a token, the address and then the QR).
 */
@RunWith(RobolectricTestRunner.class)
public class CashfreeQRTest extends AppTest {

    @Test
    public void showsSupportNumberAndQr() {
        signIn("9876543210");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashfreeQR.class).putExtra("vpa", "");
        CashfreeQR screen = Robolectric.buildActivity(CashfreeQR.class, intent).setup().get();
        // Visibility of buttonLayout marks the end of loading; asserting any earlier would read
        // the still-empty fields of a screen that is mid-load.
        waitFor(() -> screen.buttonLayout.getVisibility() == View.VISIBLE);
        assertEquals("9800000001", screen.customerCareText.getText().toString());
        // The intent carried an empty address, so this value must come from what the signed-in
        // user's server data supplies.
        assertEquals("cf.rdrive.rt1001@yesbank", screen.vpa);
        assertNotNull(((BitmapDrawable) screen.qrImage.getDrawable()).getBitmap());
        // The saved image is drawn from detailsLayout: the QR, the company name and the support
        // number sit inside it, and the buttons the code shows sit in buttonLayout.
        assertSame(screen.qrImage, screen.detailsLayout.findViewById(R.id.ivQR));
        assertSame(screen.companyNameText, screen.detailsLayout.findViewById(R.id.tvCompanyName));
        assertSame(screen.customerCareText, screen.detailsLayout.findViewById(R.id.tvCustomerCare));
        assertNotNull(screen.buttonLayout.findViewById(R.id.btnSave));
        // The button is looked up from the activity root, not through buttonLayout;
        // assertImageSaved from AppTest then checks that the image was written.
        screen.findViewById(com.fennotro.rechargedrive.R.id.btnSave).performClick();
        assertImageSaved(screen);
    }
}
