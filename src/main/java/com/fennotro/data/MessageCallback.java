/*
 * Callback that passes a single message string to its listener.
 */
package com.fennotro.data;

public interface MessageCallback {
    void onMessage(String message);
}
