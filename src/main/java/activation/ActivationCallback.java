/*
 * Declares one callback taking the activation outcome and a message code.
 */
package activation;

/**
 * Screen callback of MoneyTransferInstructions1/2: the activation request reply.
 */
public interface ActivationCallback {

    void onActivation(boolean activated, String msgCode);
}
