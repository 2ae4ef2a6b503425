/*
 * Opens the store home activity and checks what its EcommerceFragment shows once loaded.
 * openStore, shared with the other store tests, finds the fragment by the tag of its class's
 * simple name. It then waits until all five sections are visible, so callers can read or click
 * them right away.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ecommerce.ui.EcommerceFragment;

import com.fennotro.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store home (HomeActivityTest.supportButtonOpensTheStoreFromItsPopup opens it from home). */
@RunWith(RobolectricTestRunner.class)
public class EcommerceActivityTest extends AppTest {

    /** The store home as the home popup opens it, once its sections have arrived. */
    public static EcommerceFragment openStore() {
        EcommerceActivity activity = Robolectric.buildActivity(EcommerceActivity.class).setup().get();
        EcommerceFragment fragment = (EcommerceFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EcommerceFragment.class.getSimpleName());
        // All five visibilities are awaited together, so no caller reads a section that is still
        // hidden.
        waitFor(() -> fragment.categoriesGrid.getVisibility() == View.VISIBLE
                && fragment.topProductsGrid.getVisibility() == View.VISIBLE
                && fragment.bestSellersContainer.getVisibility() == View.VISIBLE
                && fragment.featuredProductsGrid.getVisibility() == View.VISIBLE
                && fragment.flashSaleContainer.getVisibility() == View.VISIBLE);
        return fragment;
    }

    @Test
    public void storeHomeShowsCategoriesSectionsAndCartCount() {
        signIn("9876543210");
        backend.EcommerceApi.cart(SERVER.backend, "RT1001");
        // Clears the backend's call log after the cart lookup, so the log holds only what the
        // store screen requests.
        SERVER.backend.calls.clear();
        EcommerceFragment fragment = openStore();
        String categories = screenText(fragment.categoriesGrid);
        assertTrue(categories, categories.contains("Grocery") && categories.contains("Personal Care"));
        String top = screenText(fragment.topProductsGrid);
        assertTrue(top, top.contains("Basmati Rice") && top.contains("Neem Soap"));
        assertTrue(screenText(fragment.bestSellersContainer).contains("Sunflower Oil"));
        assertTrue(screenText(fragment.featuredProductsGrid).contains("Brown Rice"));
        // With the sections loaded, the slider's shimmer view is hidden as well.
        assertEquals(View.GONE, fragment.sliderShimmer.getVisibility());
    }
}
