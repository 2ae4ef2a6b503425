/*
 * Integer codes for where a settlement goes. MAIN_WALLET shares RECHARGE's value.
 */
package app.settlement;

/**
 * Settlement targets, passed as the int "SettlementType" extra and sent as transfer_type.
 * MAIN_WALLET is the recharge (main) wallet. Primitive ints, so putExtra stores an int.
 */
public abstract class SettlementTypes {
    public static final int RECHARGE = 1;
    /**
     * Equal to 1, so a switch can't list MAIN_WALLET and RECHARGE as separate cases.
     */
    public static final int MAIN_WALLET = RECHARGE;
    public static final int DMT = 2;
    public static final int BANK = 3;
}
