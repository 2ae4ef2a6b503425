/*
 * Two Integer amount-mode codes: MODE_ONE is 1 and MODE_TWO is 2.
 */
package com.fennotro.ecommerce.data;

abstract public class AmountModes {
    final static public Integer MODE_ONE = 1;
    final static public Integer MODE_TWO = 2;
}
