/*
 * A constants-only holder whose values run 1 to 4 in the declared order, so comparing two services
 * follows that order.
 */
package app.aeps.service;

/**
 * AEPS service kinds, passed as the int "AEPSService" extra and compared with compareTo. They are
 * primitive ints so that putExtra stores an int (a boxed Integer would go in as Serializable and
 * getIntExtra would read the default). 0 is left for "no service chosen".
 */
public abstract class AepsServiceType {
    public static final int BALANCE_ENQUIRY = 1;
    public static final int MINI_STATEMENT = 2;
    public static final int CASH_WITHDRAWAL = 3;
    public static final int AADHAAR_PAY = 4;
}
