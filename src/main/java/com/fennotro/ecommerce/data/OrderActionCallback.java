/*
 * Reports an order action with its key, order id, action and button text.
 */
package com.fennotro.ecommerce.data;

public interface OrderActionCallback {
    void onAction(String key, String orderId, String action, String buttonText);
}
