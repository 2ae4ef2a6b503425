/*
 * Implementers get the payment URL and the onlyUPIApps flag, then open it.
 */
package payment;

/**
 * Screen callback of AddMoneyICICI: open the UPI payment URL.
 */
public interface UpiPaymentListener {

    void openUpiPayment(String paymentURL, Boolean onlyUPIApps);
}
