package com.fennotro.ecommerce.data;

/**
 * Tags CartActivity; its replies arrive through StatusCallback and CartChangeListener.
 */
public interface CartActionListener {
}
