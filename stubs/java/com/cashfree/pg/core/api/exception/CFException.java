// Stand-in for the Cashfree PG SDK (not served): thrown by doPayment for an incomplete payment object.
package com.cashfree.pg.core.api.exception;

public class CFException extends Exception {
    public CFException(String message) {
        super(message);
    }
}
