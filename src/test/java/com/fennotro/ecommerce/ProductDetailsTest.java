/*
 * Opens product details screens by product id and checks what they show and what their buttons
 * change on the backend for customer RT1001. open() builds the screen from the ProductID extra, as
 * a product card would, and waits for the product to load. Later checks read the backend's cart,
 * reviews and wishlist to confirm that each click took effect.
 */
package com.fennotro.ecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennotro.AppTest;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Product details, variants, reviews, the cart and wishlist toggles, the wishlist. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest extends AppTest {

    /** The details screen as a product card opens it. */
    static ProductDetailsActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("ProductID", productId);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // A non-null product means the details response has been applied; reviews load separately
        // and are awaited on their own below.
        waitFor(() -> details.product != null);
        return details;
    }

    @Test
    public void detailsShowVariantsAndReviewsAndAddToTheCart() {
        signIn("9876543210");
        ProductDetailsActivity details = open("101");
        assertEquals("Basmati Rice", details.productNameText.getText().toString());
        assertEquals("Golden Harvest", details.brandNameText.getText().toString());
        // Product 101 has two variant chips; the first, variant 1011, is the one active on
        // opening, since add-to-cart puts 1011 in the cart.
        assertEquals(2, details.variantGroup.getChildCount());
        // the 1 kg pack: no discount and not in the cart
        assertFalse(details.previousAmountText.isShown());
        assertFalse(details.discountText.isShown());
        // None of the quantity controls show before the product is in the cart.
        assertFalse(details.addButton.isShown() || details.removeButton.isShown() || details.countText.isShown());
        waitFor(() -> details.reviewContainer.getChildCount() == 2);
        assertTrue(screenText(details.reviewContainer).contains("Excellent quality."));
        details.viewAllButton.performClick();
        ReviewActivity all = Robolectric.buildActivity(ReviewActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        waitFor(() -> all.reviewList.getVisibility() == View.VISIBLE);
        assertEquals(2, all.reviewTotal);
        // Both the reported total and the adapter's count are 2, matching the two reviews on the
        // details screen.
        assertEquals(2, all.reviewData.getCount());
        details.addToCartButton.performClick();
        // The cart write, the toast and the counter update are each awaited, since each may land
        // at a different moment.
        waitFor(() -> backend.EcommerceApi.cart(SERVER.backend, "RT1001").containsKey("1011"));
        waitFor(() -> details.getString(R.string.added_to_cart_successfully).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "1".equals(details.countText.getText().toString()));
        // With a count of 1, the add button is shown for raising the quantity.
        assertTrue(details.addButton.isShown());
        details.addButton.performClick();
        // A second add raises 1011 to 2 on the backend.
        waitFor(() -> Integer.valueOf(2).equals(backend.EcommerceApi.cart(SERVER.backend, "RT1001").get("1011")));
    }

    @Test
    public void quantityOverTheStockIsRefused() {
        signIn("9876543210");
        backend.EcommerceApi.cart(SERVER.backend, "RT1001").put("1012", 3);
        ProductDetailsActivity details = open("101");
        // the 5 kg pack, with 3 in the cart: all its stock
        ((com.google.android.material.chip.Chip) details.variantGroup.getChildAt(1)).setChecked(true);
        waitFor(() -> "3".equals(details.countText.getText().toString()));
        details.addButton.performClick();
        waitFor(() -> details.getString(R.string.failed_to_add_to_cart).equals(ShadowToast.getTextOfLatestToast()));
        // The refused add leaves the backend quantity at 3.
        assertEquals(Integer.valueOf(3), backend.EcommerceApi.cart(SERVER.backend, "RT1001").get("1012"));
    }

    @Test
    public void theCustomersOwnReviewIsShownAndUpdated() throws Exception {
        signIn("9876543210");
        ProductDetailsActivity details = open("104");
        // 503 in ratingIdText means the customer's existing review of product 104 has loaded, with
        // its text filled in.
        waitFor(() -> "503".equals(details.ratingIdText.getText().toString()));
        assertEquals("Lathers well.", details.reviewText.getText().toString());
        details.customerRatingBar.setRating(5);
        details.reviewText.setText("Lathers well, lasts long.");
        details.editReviewButton.performClick();
        waitFor(() -> details.getString(R.string.submitted).equals(ShadowToast.getTextOfLatestToast()));
        // The updated rating is stored on the first review of product 104.
        assertEquals("5", backend.EcommerceApi.reviews(SERVER.backend, "104").get(0).optString("rating"));
    }

    @Test
    public void wishlistToggleThenTheWishlistShowsTheProduct() throws Exception {
        signIn("9876543210");
        ProductDetailsActivity details = open("103");
        details.addWishlistIcon.performClick();
        waitFor(() -> details.removeWishlistIcon.getVisibility() == View.VISIBLE);
        assertEquals(details.getString(R.string.added_to_wishlist_successfully), ShadowToast.getTextOfLatestToast());
        WishlistActivity wishlist = Robolectric.buildActivity(WishlistActivity.class).setup().get();
        waitFor(() -> wishlist.productList.getVisibility() == View.VISIBLE);
        // A WishlistActivity opened afterwards lists the one product.
        assertEquals(1, wishlist.productData.getItemCount());
        details.removeWishlistIcon.performClick();
        // The same details screen removes it again, and the backend wishlist ends up empty.
        waitFor(() -> backend.EcommerceApi.wishlist(SERVER.backend, "RT1001").isEmpty());
    }
}
