package com.fennotro.ecommerce.data;

/**
 * Tags EcommerceFragment as the receiver of the slider banners.
 */
public interface SliderListener {
}
