/*
 * Tests the offers screen reached from the home menu after signing in. The menu item starts
 * OffersActivity, whose container fills with three cards from the server: an offer, the
 * refer-and-earn card and a promo code. Tapping the offer card opens a fund-request dialog that
 * lists the amounts the server allows.
 */
package com.fennotro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Offers, the refer-and-earn card and promo codes, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest extends AppTest {

    @Test
    public void showsOffersReferCardAndPromoCodes() {
        signIn("9876543210");
        HomeActivity home = HomeActivityTest.openHome();
        shadowOf(home).clickMenuItem(R.id.miOffers);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Replaying the intent the home screen started gives the offers screen the same extras it
        // gets in the app.
        OffersActivity offers = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        // The cards arrive after a server reply, so the test polls until all three are added
        // before it reads their text.
        waitFor(() -> offers.offerContainer.getChildCount() == 3);
        String text = screenText(offers.offerContainer);
        assertTrue(text, text.contains("Add minimum ₹ 1000 in wallet"));
        assertTrue(text, text.contains(offers.getString(R.string.refer_and_earn)));
        assertTrue(text, text.contains("Valid upto 10 referrals."));
        assertTrue(text, text.contains("FIRST50"));

        // The offer's card opens the add-money choices the server allows, with the balance.
        offers.offerContainer.getChildAt(0).performClick();
        // Waits for a shown dialog that contains "Fund request", not merely for any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Fund request"));
        String choices = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(choices, choices.contains("5000"));
    }
}
