package com.fennotro.data;

public abstract class FiveCodes {

    /**
     * These are boxed Integer constants, so they cannot be switch case labels.
     */
    public static final Integer ONE = 1;
    public static final Integer TWO = 3;
    public static final Integer THREE = 2;
    public static final Integer FOUR = 4;
    public static final Integer FIVE = 5;

}
