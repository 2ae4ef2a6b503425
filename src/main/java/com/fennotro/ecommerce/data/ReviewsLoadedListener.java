package com.fennotro.ecommerce.data;

/**
 * Tags ReviewActivity; the reviews arrive through ItemsCallback.
 */
public interface ReviewsLoadedListener {
}
