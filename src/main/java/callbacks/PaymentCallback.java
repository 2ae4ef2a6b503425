package callbacks;

/**
 * Screen callback of AddMoneyPaytm; the replies arrive through StatusCallback.onStatus.
 */
public interface PaymentCallback {
}
