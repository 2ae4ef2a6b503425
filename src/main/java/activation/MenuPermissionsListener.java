/*
 * Declares one callback taking two flags, one for DMT and one for AEPS.
 */
package activation;

/**
 * Screen callback of MoneyTransferRequest: which services already have a request.
 */
public interface MenuPermissionsListener {

    void showActivationStatus(boolean dmt, boolean aeps);
}
