/*
 * Carries menu switches from a permissions reply to a screen. Both methods have empty default
 * bodies, so an implementer overrides only what it uses, and calls to the other do nothing.
 */
package permissions;

/**
 * Callback of HomeFragment and MoneyTransferAEPS for menu permission flags. Only HomeFragment takes these, so both methods are optional.
 */
public interface MenuPermissionsListener {

    default void openMoneyTransferBasic(boolean canWithdrawAndMerchant, boolean canCardPayAndRefundable) {
    }

    /**
     * The flags are boxed Booleans and can be null; testing one directly in an if unboxes it and
     * throws NullPointerException, so compare with Boolean.TRUE. Balances and customerType come as
     * strings.
     */
    default void onMenuPermissions(Boolean showWallet, String walletBalance, Boolean showUtilityWallet, String utibalance, Boolean showAddMoney, Boolean showRequests, Boolean showQR, Boolean showScratch, Boolean showIncentive, Boolean showTransactionReport, Boolean showECOM, Boolean showViewProfile, Boolean showChangePassword, Boolean showBank, Boolean showUPIID, Boolean showKycKys, Boolean hasDashboard, Boolean bottomDashboard, Boolean showPromotionalTools, Boolean showMarqueeNews, Boolean showPlayVideo, Boolean showInternalPaymentTransfer, Boolean hasInternalMoneyIn, Boolean showInternalMoneyIn, Boolean hasFundTransfer, Boolean hasCustomerType, Boolean showUpiQr, Boolean showICICICashWithdraw, Boolean showBalanceWithdraw, Boolean showStaticQr, String customerType, String fundTransferWalletBalance, Boolean showUTIPan, Boolean showStockOnHand, Boolean showSFStatus, Boolean showStockInHand, Boolean hasFundRequest, Boolean showInternalPaymentTransferTab, Boolean showCheckBalance, Boolean showMoneyTransfer, Boolean showCashWithdraw) {
    }
}
