/*
 * Receives the outcome, product id and action of a wishlist change.
 */
package com.fennotro.ecommerce.data;

public interface WishlistUpdateCallback {
    void onWishlistUpdated(Boolean isSuccess, String productId, Integer action);
}
