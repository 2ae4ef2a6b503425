/*
 * Integer status codes one through four for fund requests.
 */
package com.fennotro.data;

/**
 * Fund request status codes as the server sends them in "status". Boxed Integers: compare their
 * toString() with the reply text.
 */
public abstract class FundRequestStatus {
    /**
     * These are boxed Integers, so compare them with equals or through their toString() text; ==
     * compares object references.
     */
    public static final Integer APPROVED = 1;
    public static final Integer PROCESSING = 2;
    public static final Integer REJECTED = 3;
    public static final Integer FAILED = 4;
}
