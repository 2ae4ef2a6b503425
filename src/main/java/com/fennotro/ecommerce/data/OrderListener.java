package com.fennotro.ecommerce.data;

/**
 * Tags OrdersActivity; its replies arrive through StatusCallback.
 */
public interface OrderListener {
}
