/*
 * Integer constants ONE and TWO, holding the values 1 and 2.
 */
package com.fennotro.data;

public abstract class OneTwoCodes {

    public static final Integer ONE = 1;
    public static final Integer TWO = 2;

}
