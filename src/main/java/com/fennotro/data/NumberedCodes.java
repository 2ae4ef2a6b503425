/*
 * Two tables of boxed Integer codes. VALUE_n simply equals n. The named constants give each wallet
 * transaction type a number from 1 to 45, followed by aliases that reuse existing numbers. A named
 * code and the VALUE_n of the same number are interchangeable; for example, SURCHARGE and VALUE_6
 * are both 6.
 */
package com.fennotro.data;

public abstract class NumberedCodes {

    /**
     * Autoboxing caches Integer values from -128 to 127, so each of these constants is the same
     * object as any other boxed Integer of its value; == comparisons between them hold only while
     * codes stay below 128.
     */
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

    /*
     * Wallet transaction types (the transaction_type / txn_type of report rows), in the order the
     * ledger adapters test them; the numbers agree with the VALUE_n branches of
     * TransactionReportAdapter (1 recharge, 2 commission, 3 fund request, 4 fund transfer, 5 manual,
     * 6 surcharge, 7 refund, 8 cashback, 9 refund commission, 10 refund surcharge).
     */
    public static final Integer RECHARGE = 1;
    public static final Integer COMMISSION = 2;
    public static final Integer FUND_REQUEST = 3;
    public static final Integer FUND_TRANSFER = 4;
    public static final Integer MANUAL = 5;
    public static final Integer SURCHARGE = 6;
    public static final Integer REFUND = 7;
    public static final Integer CASHBACK = 8;
    public static final Integer REFUND_COMMISSION = 9;
    public static final Integer REFUND_SURCHARGE = 10;
    /**
     * The DMT types are not one block: besides 11 to 15 there are DMT_SURCHARGE 28 and
     * DMT_SURCHARGE_REFUND 39, so a range test on 11 to 15 would miss them.
     */
    public static final Integer DMT = 11;
    public static final Integer DMT_COMMISSION = 12;
    public static final Integer DMT_ACTIVATION = 13;
    public static final Integer DMT_REFUND = 14;
    public static final Integer DMT_REFUND_COMMISSION = 15;
    public static final Integer ACCOUNT_ACTIVATION = 16;
    /**
     * The AEPS types are spread out in the same way: 17 to 21, AEPS_CREDIT 23 and the refunds 41
     * to 43.
     */
    public static final Integer AEPS = 17;
    public static final Integer AEPS_SECONDARY = 18;
    public static final Integer AEPS_TERTIARY = 19;
    public static final Integer AEPS_COMMISSION = 20;
    public static final Integer AEPS_SURCHARGE = 21;
    public static final Integer SETTLEMENT = 22;
    public static final Integer AEPS_CREDIT = 23;
    public static final Integer ONLINE_PAYMENT = 24;
    public static final Integer SHOPPING_PAYMENT = 25;
    public static final Integer INTERNAL_PAYMENT_TRANSFER = 26;
    public static final Integer INTERNAL_PAYMENT_TRANSFER_CHARGES = 27;
    public static final Integer DMT_SURCHARGE = 28;
    public static final Integer PAN_APPLICATION = 29;
    /**
     * Distinct from REFUND 7: a row coded 30 matches only this name.
     */
    public static final Integer REFUND_RECHARGE_PAYMENT = 30;
    public static final Integer UTI_CHARGES = 31;
    public static final Integer UTI_CHARGES_REFUND = 32;
    /**
     * Also reachable as PG_CHARGES, declared further down with the same value 33.
     */
    public static final Integer PAYMENT_GATEWAY_CHARGES = 33;
    public static final Integer MATM_TRANSACTION = 34;
    public static final Integer MATM_COMMISSION = 35;
    public static final Integer MATM_SURCHARGE = 36;
    public static final Integer CANCELLATION_CHARGES = 37;
    public static final Integer REFER_INCOME = 38;
    public static final Integer DMT_SURCHARGE_REFUND = 39;
    public static final Integer SHOPPING_PAYMENT_REFUND = 40;
    public static final Integer AEPS_REFUND = 41;
    public static final Integer AEPS_COMMISSION_REFUND = 42;
    public static final Integer AEPS_SURCHARGE_REFUND = 43;
    /**
     * Also reachable as ROFFER, with the same value 44.
     */
    public static final Integer OFFER = 44;

    // The AEPS wallet rows under their service names: withdrawal, balance enquiry and mini
    // statement are the three AEPS types above, with their commission and surcharge.
    public static final Integer AEPS_WITHDRAWAL = AEPS;
    /**
     * Each alias holds the same Integer as its target; for example, AEPS_MINI_STATEMENT is 19 like
     * AEPS_TERTIARY, so renumbering a target moves its alias too. Aliases must stay below their
     * targets, since a static initializer cannot read a later field by simple name.
     */
    public static final Integer AEPS_BALANCE_ENQUIRY = AEPS_SECONDARY;
    public static final Integer AEPS_MINI_STATEMENT = AEPS_TERTIARY;
    public static final Integer AEPS_WITHDRAWAL_COMMISSION = AEPS_COMMISSION;
    public static final Integer AEPS_WITHDRAWAL_SURCHARGE = AEPS_SURCHARGE;
    // Short names used by the transaction report.
    public static final Integer PG_CHARGES = PAYMENT_GATEWAY_CHARGES;
    public static final Integer ROFFER = OFFER;
    /**
     * FORM_CHARGE continues the run after OFFER 44, so the named codes cover 1 to 45 with no
     * number shared except by aliases; the next free code is 46.
     */
    public static final Integer FORM_CHARGE = 45;

}
