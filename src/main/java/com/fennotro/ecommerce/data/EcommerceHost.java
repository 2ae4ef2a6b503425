package com.fennotro.ecommerce.data;

/**
 * The e-commerce screen that receives the profile reply (EcommerceFragment).
 */
public interface EcommerceHost {
}
