/*
 * A single callback that reports four booleans, one for each service that already has a request.
 */
package callback;

/**
 * Screen callback of MoneyTransferRequest2: which services already have a request.
 */
public interface ActivationStatusListener {

    void showActivationStatus(boolean isDmtRequested, boolean isAepsRequested, boolean isDmt2Requested, boolean isAeps2Requested);
}
