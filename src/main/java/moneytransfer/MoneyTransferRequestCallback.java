/*
 * One callback: a flag to open the request screen, with an error code string alongside it.
 */
package moneytransfer;

/**
 * Screen callback of MoneyTransferInstructions: open the service request screen or show the error code.
 */
public interface MoneyTransferRequestCallback {

    void openRequestScreen(boolean openRequestScreen, String errorCode);
}
