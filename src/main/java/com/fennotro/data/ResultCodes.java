/*
 * Holds boxed integer result codes in an abstract holder that has only constants. The values are
 * distinct but not sorted: 72 and 73 follow 202, and 253 follows 277. Because each value is
 * unique, an equals check against one name matches no other.
 */
package com.fennotro.data;

public abstract class ResultCodes
{
    /**
     * Add any new code with a number that is not already used here, so equals still tells every
     * pair of names apart.
     */
    public static final Integer RESULT_CODE_1 = 201;
    public static final Integer RESULT_CODE_2 = 202;
    public static final Integer RESULT_CODE_3 = 72;
    public static final Integer RESULT_CODE_4 = 73;
    public static final Integer RESULT_CODE_5 = 216;
    public static final Integer RESULT_CODE_6 = 217;
    public static final Integer RESULT_CODE_7 = 271;
    public static final Integer RESULT_CODE_8 = 272;
    public static final Integer RESULT_CODE_9 = 273;
    public static final Integer RESULT_CODE_10 = 277;
    public static final Integer RESULT_CODE_11 = 253;
    public static final Integer RESULT_CODE_12 = 264;
    public static final Integer RESULT_CODE_13 = 265;
    public static final Integer RESULT_CODE_14 = 289;
    public static final Integer RESULT_CODE_15 = 290;
    public static final Integer RESULT_CODE_16 = 291;
    public static final Integer RESULT_CODE_17 = 293;
    public static final Integer RESULT_CODE_18 = 294;
    public static final Integer RESULT_CODE_19 = 295;
    public static final Integer RESULT_CODE_20 = 296;
    public static final Integer RESULT_CODE_21 = 297;
    public static final Integer RESULT_CODE_22 = 298;
    public static final Integer RESULT_CODE_23 = 299;
    public static final Integer RESULT_CODE_24 = 309;
    public static final Integer RESULT_CODE_25 = 310;
    /**
     * Access codes of the AEPS wallet reply ("access_code" entries): ACCESS_CODE is looked for by
     * MoneyTransferAEPS, MERCHANT_ACCESS (merchant onboarded) by MoneyTransferAEPS1.
     */
    public static final Integer ACCESS_CODE = 311;
    public static final Integer MERCHANT_ACCESS = 312;
}
