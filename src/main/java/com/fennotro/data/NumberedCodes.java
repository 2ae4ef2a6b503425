package com.fennotro.data;

/**
 * Each VALUE_n holds n as a boxed Integer, so none can be a switch case label; compare them with
 * equals or unboxed values.
 */
public abstract class NumberedCodes {

    public static final Integer VALUE_1 = 1;
    public static final Integer VALUE_2 = 2;
    public static final Integer VALUE_3 = 3;
    public static final Integer VALUE_4 = 4;
    public static final Integer VALUE_5 = 5;
    public static final Integer VALUE_6 = 6;
    public static final Integer VALUE_7 = 7;
    public static final Integer VALUE_8 = 8;
    public static final Integer VALUE_9 = 9;
    public static final Integer VALUE_10 = 10;
    public static final Integer VALUE_11 = 11;
    public static final Integer VALUE_12 = 12;
    public static final Integer VALUE_13 = 13;
    public static final Integer VALUE_14 = 14;
    public static final Integer VALUE_15 = 15;
    public static final Integer VALUE_16 = 16;
    public static final Integer VALUE_17 = 17;
    public static final Integer VALUE_18 = 18;
    public static final Integer VALUE_19 = 19;
    public static final Integer VALUE_20 = 20;
    public static final Integer VALUE_21 = 21;
    public static final Integer VALUE_22 = 22;
    public static final Integer VALUE_23 = 23;
    public static final Integer VALUE_24 = 24;
    public static final Integer VALUE_25 = 25;
    public static final Integer VALUE_26 = 26;
    public static final Integer VALUE_27 = 27;
    public static final Integer VALUE_28 = 28;
    public static final Integer VALUE_29 = 29;
    public static final Integer VALUE_30 = 30;
    public static final Integer VALUE_31 = 31;
    public static final Integer VALUE_32 = 32;
    public static final Integer VALUE_34 = 34;
    public static final Integer VALUE_35 = 35;
    public static final Integer VALUE_36 = 36;
    public static final Integer VALUE_37 = 37;
    public static final Integer VALUE_38 = 38;
    public static final Integer VALUE_39 = 39;
    public static final Integer VALUE_40 = 40;
    public static final Integer VALUE_41 = 41;
    public static final Integer VALUE_42 = 42;
    public static final Integer VALUE_43 = 43;
    public static final Integer VALUE_44 = 44;
    public static final Integer VALUE_45 = 45;

}
