/*
 * A single callback that reports four booleans, one for each service request submitted.
 */
package callback;

/**
 * Screen callback of MoneyTransferRequest1: which service requests were submitted.
 */
public interface PaymentModeAdapter {

    void showSubmittedMessage(boolean isDmtRequested, boolean isAepsRequested, boolean isDmt2Requested, boolean isAeps2Requested);
}
