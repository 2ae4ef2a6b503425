package com.fennotro.ecommerce.data;

/**
 * Tags EcommerceFragment as the receiver of the flash sale.
 */
public interface FlashSaleListener {
}
