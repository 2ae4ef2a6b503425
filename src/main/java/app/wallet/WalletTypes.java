/*
 * Two int constants that name the wallets of an internal transfer, with nothing else declared.
 */
package app.wallet;

/**
 * Wallets of an internal transfer, passed as the int "from_wallet"/"to_wallet" extras and sent as
 * they are. Primitive ints, so putExtra stores an int.
 */
public abstract class WalletTypes {
    public static final int RECHARGE = 1;
    public static final int DMT = 2;
}
