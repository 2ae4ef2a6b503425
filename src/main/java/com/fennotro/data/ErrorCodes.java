/*
 * Holds boxed integer reply codes, most of them aliases. Only seventeen distinct numbers are
 * written as literals: 10, 9, -10, -11, -12, -14, -9, -8, -7, -5, 1, 2, 3, 4, 5, 0 and 6. Every
 * other ERROR_CODE entry copies the reference of an earlier field, so each one resolves to one of
 * those literals. The named codes at the bottom reuse those values. The class is abstract and has
 * no members other than constants, so it is never instantiated.
 */
package com.fennotro.data;

public abstract class ErrorCodes
{
    /**
     * Each entry from here through ERROR_CODE_15 is a fresh literal.
     */
    public static final Integer ERROR_CODE_1 = 10;
    public static final Integer ERROR_CODE_2 = 9;
    public static final Integer ERROR_CODE_3 = -10;
    public static final Integer ERROR_CODE_4 = -11;
    public static final Integer ERROR_CODE_5 = -12;
    public static final Integer ERROR_CODE_6 = -14;
    public static final Integer ERROR_CODE_7 = -9;
    public static final Integer ERROR_CODE_8 = -8;
    public static final Integer ERROR_CODE_9 = -7;
    public static final Integer ERROR_CODE_10 = -5;
    public static final Integer ERROR_CODE_11 = 1;
    public static final Integer ERROR_CODE_12 = 2;
    public static final Integer ERROR_CODE_13 = 3;
    public static final Integer ERROR_CODE_14 = 4;
    public static final Integer ERROR_CODE_15 = 5;
    /**
     * From here on, an alias must sit below the field it copies. A simple-name forward reference
     * in a static initializer does not compile, and static fields are initialised top to bottom.
     */
    public static final Integer ERROR_CODE_16 = ERROR_CODE_12;
    public static final Integer ERROR_CODE_17 = ERROR_CODE_11;
    public static final Integer ERROR_CODE_18 = ERROR_CODE_17;
    public static final Integer ERROR_CODE_19 = ERROR_CODE_16;
    public static final Integer ERROR_CODE_20 = ERROR_CODE_13;
    public static final Integer ERROR_CODE_21 = 0;
    public static final Integer ERROR_CODE_22 = ERROR_CODE_18;
    public static final Integer ERROR_CODE_23 = ERROR_CODE_22;
    /**
     * ERROR_CODE_29 follows ERROR_CODE_21, so it is 0.
     */
    public static final Integer ERROR_CODE_24 = ERROR_CODE_19;
    public static final Integer ERROR_CODE_25 = ERROR_CODE_23;
    public static final Integer ERROR_CODE_26 = ERROR_CODE_25;
    public static final Integer ERROR_CODE_27 = ERROR_CODE_24;
    public static final Integer ERROR_CODE_28 = ERROR_CODE_20;
    public static final Integer ERROR_CODE_29 = ERROR_CODE_21;
    /**
     * ERROR_CODE_30 resolves through 27, 24, 19 and 16 to ERROR_CODE_12, which is 2. PENDING and
     * REQUEST_SUBMITTED take this value.
     */
    public static final Integer ERROR_CODE_30 = ERROR_CODE_27;
    public static final Integer ERROR_CODE_31 = ERROR_CODE_28;
    public static final Integer ERROR_CODE_32 = ERROR_CODE_30;
    public static final Integer ERROR_CODE_33 = ERROR_CODE_26;
    public static final Integer ERROR_CODE_34 = ERROR_CODE_33;
    public static final Integer ERROR_CODE_35 = ERROR_CODE_32;
    public static final Integer ERROR_CODE_36 = ERROR_CODE_34;
    public static final Integer ERROR_CODE_37 = ERROR_CODE_35;
    public static final Integer ERROR_CODE_38 = ERROR_CODE_31;
    public static final Integer ERROR_CODE_39 = ERROR_CODE_36;
    public static final Integer ERROR_CODE_40 = ERROR_CODE_37;
    public static final Integer ERROR_CODE_41 = ERROR_CODE_38;
    public static final Integer ERROR_CODE_42 = ERROR_CODE_39;

    public static final Integer ERROR_CODE_43 = ERROR_CODE_40;
    public static final Integer ERROR_CODE_44 = ERROR_CODE_41;
    public static final Integer ERROR_CODE_45 = ERROR_CODE_14;
    public static final Integer ERROR_CODE_46 = ERROR_CODE_43;
    public static final Integer ERROR_CODE_47 = ERROR_CODE_44;
    public static final Integer ERROR_CODE_48 = ERROR_CODE_42;
    public static final Integer ERROR_CODE_49 = ERROR_CODE_47;
    public static final Integer ERROR_CODE_50 = ERROR_CODE_45;

    public static final Integer ERROR_CODE_51 = ERROR_CODE_15;
    /**
     * ERROR_CODE_52 is a new literal, 6, and nothing else aliases it.
     */
    public static final Integer ERROR_CODE_52 = 6;
    public static final Integer ERROR_CODE_53 = ERROR_CODE_49;
    /**
     * ERROR_CODE_59 resolves through 54, 50 and 45 to ERROR_CODE_14, which is 4. ERROR_CODE_55
     * resolves through 51 to ERROR_CODE_15, which is 5.
     */
    public static final Integer ERROR_CODE_54 = ERROR_CODE_50;
    public static final Integer ERROR_CODE_55 = ERROR_CODE_51;
    public static final Integer ERROR_CODE_56 = ERROR_CODE_48;
    public static final Integer ERROR_CODE_57 = ERROR_CODE_46;
    public static final Integer ERROR_CODE_58 = ERROR_CODE_53;
    public static final Integer ERROR_CODE_59 = ERROR_CODE_54;
    public static final Integer ERROR_CODE_60 = ERROR_CODE_56;

    /**
     * ERROR_CODE_61 resolves through 58, 53, 49, 47, 44, 41, 38, 31, 28 and 20 to ERROR_CODE_13,
     * which is 3. ERROR_CODE_64 resolves through 62, 60, 56, 48, 42, 39, 36, 34, 33, 26, 25, 23,
     * 22, 18 and 17 to ERROR_CODE_11, which is 1.
     */
    public static final Integer ERROR_CODE_61 = ERROR_CODE_58;
    public static final Integer ERROR_CODE_62 = ERROR_CODE_60;
    public static final Integer ERROR_CODE_63 = ERROR_CODE_57;
    public static final Integer ERROR_CODE_64 = ERROR_CODE_62;
    /**
     * ERROR_CODE_65 resolves through 63, 57, 46, 43, 40, 37, 35 and 32 to ERROR_CODE_30, which is
     * 2.
     */
    public static final Integer ERROR_CODE_65 = ERROR_CODE_63;

    /**
     * Named codes. SUCCESS and FAILURE are the bare replies "1" and "2". PENDING and
     * REQUEST_SUBMITTED are the "Response" a confirm screen hands back for a submitted payment,
     * which the calling screen compares with ERROR_CODE_30 (2). ACTIVATION_REQUESTED and
     * REQUEST_EXISTS are the server's "already requested" code (3).
     */
    public static final Integer SUCCESS = ERROR_CODE_11;
    public static final Integer FAILURE = ERROR_CODE_12;
    public static final Integer PENDING = ERROR_CODE_30;
    public static final Integer REQUEST_SUBMITTED = ERROR_CODE_30;
    /**
     * CHARGES_SUCCESS and TRANSFER_SUCCESS hold 1, the same as SUCCESS, and CHARGES_FAILED holds
     * 2, the same as FAILURE. A reply of 1 therefore equals all three success names. Calling
     * equals compares values. Using == compares references, and that agrees with equals here only
     * because boxing reuses cached objects for values from -128 to 127.
     */
    public static final Integer CHARGES_SUCCESS = ERROR_CODE_11;
    public static final Integer CHARGES_FAILED = ERROR_CODE_12;
    public static final Integer TRANSFER_SUCCESS = ERROR_CODE_11;
    public static final Integer ACTIVATION_REQUESTED = ERROR_CODE_13;
    public static final Integer REQUEST_EXISTS = ERROR_CODE_13;
}
