/*
 * Renaming a constant changes the request text, since its name is the value sent.
 */
package com.fennotro.ecommerce.data;

/**
 * The product sections of the store home. The constant's name is sent as the "type" of the
 * product request.
 */
public enum ProductSection {
    FLASH_SALE,
    TOP_PRODUCTS,
    BEST_SELLERS,
    FEATURED_PRODUCTS
}
