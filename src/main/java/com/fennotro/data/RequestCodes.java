package com.fennotro.data;

/**
 * Each value equals the number in its name. They are boxed Integers, so compare them with equals.
 */
public abstract class RequestCodes {
    public static Integer ACTION_CODE_1 = 1;
    public static Integer ACTION_CODE_2 = 2;
    public static Integer ACTION_CODE_4 = 4;
    public static Integer ACTION_CODE_9 = 9;
    public static Integer ACTION_CODE_7 = 7;
    public static Integer ACTION_CODE_16 = 16;
    public static Integer ACTION_CODE_27 = 27;
    public static Integer ACTION_CODE_29 = 29;
    public static Integer ACTION_CODE_17 = 17;
    public static Integer ACTION_CODE_15 = 15;
}
