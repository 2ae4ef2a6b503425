/*
 * Callback that returns client, key, IP and MAC text values together.
 */
package com.fennotro.data;

public interface StringResultCallback {
    void onResult(String clientId, String publicKey, String IPv4, String IPv6, String mac);
}
