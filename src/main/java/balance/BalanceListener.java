/*
 * Two callbacks a screen implements: one receives the seven AEPS SDK key strings, the other two
 * service visibility flags.
 */
package balance;

/**
 * Screen callback of MoneyTransferAEPS: AEPS SDK keys and hidden-service flags.
 */
public interface BalanceListener {

    void launchAepsSdk(String secret_key, String secret_key_timestamp, String Developer_key, String Initiator_id, String TerminalID, String Outlet_ID, String Sales_Partner_ID);

    void onHiddenFlags(boolean dmtFlag, boolean aepsFlag);
}
