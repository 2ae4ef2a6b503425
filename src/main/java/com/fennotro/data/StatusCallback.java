/*
 * Callback reporting a message together with a boolean status.
 */
package com.fennotro.data;

public interface StatusCallback {
    void onStatus(String message, boolean status);
}
