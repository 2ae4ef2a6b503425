/*
 * One callback whose four flags say which money transfer and banking screens to offer.
 */
package moneytransfer;

/**
 * HomeActivity callback: open the primary money transfer menu.
 */
public interface MenuPermissionsListener {

    void openMoneyTransferPrimary(boolean showMoneyTransferActivity, boolean showBankingActivity, boolean showTwoMoneyTransferActivity, boolean showYesInstantActivity);
}
