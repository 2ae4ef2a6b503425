/*
 * Hands back a status string and a message string together in a single call.
 */
package com.fennotro.data;

public interface StringPairCallback {
    public void onPairResult(String status, String msg);
}
