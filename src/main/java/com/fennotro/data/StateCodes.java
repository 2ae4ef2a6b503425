/*
 * Two shared boxed Integer constants, ONE and TWO.
 */
package com.fennotro.data;

public abstract class StateCodes {
    public static final Integer ONE = 1;
    public static final Integer TWO = 2;
}
