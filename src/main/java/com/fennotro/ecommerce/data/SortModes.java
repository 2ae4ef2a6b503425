package com.fennotro.ecommerce.data;

/**
 * Sort choice codes from 1 to 3, stored as boxed Integers.
 */
abstract public class SortModes {
    final static public Integer SORT_NAME = 1;
    final static public Integer SORT_PRICE = 2;
    final static public Integer SORT_RATING = 3;

    /**
     * Order status filters of the orders screen, sent as "status".
     */
    final static public Integer PENDING = 1;
    final static public Integer DELIVERED = 2;
    final static public Integer CANCELLED = 3;
}
