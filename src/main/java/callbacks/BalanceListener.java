/*
 * The default body ignores all seven arguments, so an implementer that does not override it
 * compiles, and a call to it does nothing.
 */
package callbacks;

/**
 * Screen callback of MoneyTransferAEPS1 and MoneyTransferAEPS3: the AEPS SDK keys arrived. Only MoneyTransferAEPS1 starts the SDK from here, so the method is optional.
 */
public interface BalanceListener {

    default void startAepsActivity(String secretKey, String secretKeyTimestamp, String developerKey, String initiatorId, String callbackURL, String userCode, String initiatorLogo) {
    }
}
