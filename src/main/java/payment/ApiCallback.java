package payment;

/**
 * Screen callback of AddMoneyRazorpay; the replies arrive through StatusCallback.onStatus.
 */
public interface ApiCallback {
}
