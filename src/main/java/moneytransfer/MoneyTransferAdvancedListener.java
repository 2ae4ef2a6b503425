/*
 * One callback taking the same four screen flags as the primary menu, for the advanced menu.
 */
package moneytransfer;

/**
 * HomeActivity callback: open the advanced money transfer menu.
 */
public interface MoneyTransferAdvancedListener {

    void openMoneyTransferAdvanced(boolean showMoneyTransferActivity, boolean showBankingActivity, boolean showTwoMoneyTransferActivity, boolean showYesInstantActivity);
}
