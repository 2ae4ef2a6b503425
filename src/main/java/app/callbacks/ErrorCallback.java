/*
 * Single-method callback that receives an error message as a string.
 */
package app.callbacks;

public interface ErrorCallback {
    void onError(String message);
}
