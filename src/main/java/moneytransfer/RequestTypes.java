/*
 * Integer codes 1 to 4 for the DMT, AEPS, DMT2 and AEPS2 activation requests; the class is
 * abstract and holds only constants.
 */
package moneytransfer;

/**
 * Kinds of service activation request, sent as request_type.
 */
public abstract class RequestTypes {
    public static final int DMT = 1;
    public static final int AEPS = 2;
    public static final int DMT2 = 3;
    public static final int AEPS2 = 4;
}
