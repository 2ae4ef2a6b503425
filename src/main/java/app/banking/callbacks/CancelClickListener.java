/*
 * One-method screen callback taking the name to show as a plain string.
 */
package app.banking.callbacks;

/**
 * Screen callback of Pay2NewDMTAddBeneficiary: show the verified account holder name.
 */
public interface CancelClickListener {

    void showVerificationDialog(String name);
}
