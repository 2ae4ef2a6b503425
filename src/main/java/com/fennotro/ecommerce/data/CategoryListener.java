package com.fennotro.ecommerce.data;

/**
 * Tags EcommerceFragment as the receiver of the category list.
 */
public interface CategoryListener {
}
