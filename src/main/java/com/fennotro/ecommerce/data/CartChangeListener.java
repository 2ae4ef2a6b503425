/*
 * Callback that receives a cart update's outcome along with the product, variant and quantity
 * sent.
 */
package com.fennotro.ecommerce.data;

public interface CartChangeListener {
    void onCartChanged(Boolean success, String productID, String productDetailsID, String quantity);
}
