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

    /**
     * Transaction status names for the same codes: success 1, pending 2, failed 3, refund 4,
     * request 5.
     */
    public static final Integer SUCCESS = ONE;
    public static final Integer FAILED = TWO;
    public static final Integer PENDING = THREE;
    public static final Integer REFUND = FOUR;
    public static final Integer REQUEST = FIVE;

}
