/*
 * Integer constants ONE, TWO and THREE, holding 1, 2 and 3.
 */
package com.fennotro.data;

public abstract class OneTwoThreeCodes {

    public static final Integer ONE = 1;
    public static final Integer TWO = 2;
    public static final Integer THREE = 3;

}
