/*
 * Implementers receive the holder name as one string and display it.
 */
package verification;

/**
 * Screen callback of Pay2NewDMT: show the verified account holder name.
 */
public interface AccountVerifyListener {

    void showVerifyAccountDialog(String name);
}
