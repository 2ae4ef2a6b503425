/*
 * Three Integer price-mode codes, PRICE_ONE to PRICE_THREE, numbered 1 to 3.
 */
package com.fennotro.ecommerce.data;

abstract public class PriceModes {
    final static public Integer PRICE_ONE = 1;
    final static public Integer PRICE_TWO = 2;
    final static public Integer PRICE_THREE = 3;
}
