/*
 * Two callbacks a home fragment implements: one for the role names of the coupon or UTI menu, one
 * for the long list of flags.
 */
package callbacks;

/**
 * Fragment callback of HomeFragment1: coupon/UTI menu and service flags.
 */
public interface CancelClickListener {

    void openCouponOrUti(String role, String retailer, String distributor, String master);

    /**
     * The arguments are positional and many share a type, so a swapped pair still compiles; boxed
     * Booleans can also be null, and unboxing a null throws a NullPointerException.
     */
    void onFlagsLoaded(Boolean DMT1, String DMT1RequestType, Boolean DMT2, String DMT2RequestType, Boolean AePS1, Boolean AePS2, Boolean Payout, Boolean Payout1, Boolean Payout2, Boolean PayoutWhitelable, Boolean autoSettlement, Boolean autoAdjustMoney, Boolean autoPayment, Boolean autoRequestMoney, Boolean autoSwitch, Boolean enableOtc, Boolean AePS3, Boolean BBPS, Boolean BBPSSurcharge, Boolean moneyTransactionReceipt, Boolean changeReferenceNo, Boolean cashDepositTo, Boolean cashRequestFrom, Boolean UPI, Boolean stockTransfer, Boolean showCommission, Boolean qrCodeVisible, Boolean digitalServices, Boolean digitalServicesApi, Boolean showDigitalServiceCommission, String onlinePaymentUrl, String welcomeNote, Boolean onlineDigitalServicePurchase, Boolean scanNWAutocompleteSetting, Boolean showProfit, Boolean showRoleName, Boolean purchaseCoupon, Boolean UTICoupon, Boolean showServiceRequest, Boolean rtgsNeftRequest, Boolean enablePayoutDmt);
}
