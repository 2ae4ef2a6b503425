/*
 * Single-method callback that receives a status string on success.
 */
package app.callbacks;

public interface SuccessCallback {
    void onSuccess(String status2);
}
