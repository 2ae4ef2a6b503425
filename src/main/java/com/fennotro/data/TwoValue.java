/*
 * A single boxed Integer constant, TWO, equal to 2.
 */
package com.fennotro.data;

public abstract class TwoValue {

    public static final Integer TWO = 2;

}
