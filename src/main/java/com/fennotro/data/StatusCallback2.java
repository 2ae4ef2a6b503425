/*
 * Callback that passes a single status string.
 */
package com.fennotro.data;

public interface StatusCallback2 {
    void onStatus(String status);
}
