/*
 * Three int constants, all 0; being primitive, they can serve as switch case labels.
 */
package com.fennotro.data;

public abstract class ZeroValue {

    public static final int ZERO = 0;
    public static final int VALUE = ZERO;
    public static final int value = ZERO;

}
