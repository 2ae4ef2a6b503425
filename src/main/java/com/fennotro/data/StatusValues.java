/*
 * Holds two boxed Integer constants, ONE and TWO, for shared use.
 */
package com.fennotro.data;

public abstract class StatusValues {
    public static final Integer ONE = 1;
    public static final Integer TWO = 2;
}
