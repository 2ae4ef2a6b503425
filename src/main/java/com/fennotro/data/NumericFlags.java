/*
 * Two shared boxed Integer constants, ONE and ZERO.
 */
package com.fennotro.data;

public abstract class NumericFlags {
    public static final Integer ONE = 1;
    public static final Integer ZERO = 0;
}
