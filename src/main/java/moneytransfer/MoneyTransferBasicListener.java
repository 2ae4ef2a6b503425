/*
 * One callback with two flags: whether to offer money transfer and banking.
 */
package moneytransfer;

/**
 * HomeActivity callback: open the basic money transfer menu.
 */
public interface MoneyTransferBasicListener {

    void openMoneyTransferBasic(boolean showMoneyTransferActivity, boolean showBankingActivity);
}
