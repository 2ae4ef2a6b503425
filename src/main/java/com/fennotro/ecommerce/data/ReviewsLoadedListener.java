/*
 * Single callback that receives the total review count as an int.
 */
package com.fennotro.ecommerce.data;

/**
 * ReviewActivity's first request (KindRequest kind 11) hands it the product's review count; the reviews
 * themselves arrive through ItemsCallback.
 */
public interface ReviewsLoadedListener {

    void onReviewCount(int total);
}
