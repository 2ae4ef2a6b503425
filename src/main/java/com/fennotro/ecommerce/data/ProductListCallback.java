package com.fennotro.ecommerce.data;

import java.util.ArrayList;

/**
 * Raw ArrayList, so the element type is not checked at compile time.
 */
public interface ProductListCallback {
    void onProductsLoaded(ArrayList products);
}
