/*
 * Holds a single Integer constant, DEFAULT_VALUE, set to 1.
 */
package com.fennotro.ecommerce.data;

abstract public class ProductDefaults {
    final static public Integer DEFAULT_VALUE = 1;
}
