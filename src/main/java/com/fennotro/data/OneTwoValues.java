/*
 * Boxed Integer constants: ONE is 1 and TWO is 2.
 */
package com.fennotro.data;

public abstract class OneTwoValues {

    public static final Integer ONE = 1;
    public static final Integer TWO = 2;

}
