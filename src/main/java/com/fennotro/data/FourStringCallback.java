/*
 * Callback that delivers four string values in one call when details are ready.
 */
package com.fennotro.data;

public interface FourStringCallback {
    void onDetailsReady(String value1, String value2, String value3, String value4);
}
