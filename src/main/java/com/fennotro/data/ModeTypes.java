/*
 * Holds two boxed mode constants, 1 and 2, in an abstract holder class.
 */
package com.fennotro.data;

public abstract class ModeTypes
{
    public static final Integer MODE_1 = 1;
    public static final Integer MODE_2 = 2;
}
