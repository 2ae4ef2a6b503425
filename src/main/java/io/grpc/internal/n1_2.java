/*
 * Turns an authority string into a URI that has only its authority part set.
 */
package io.grpc.internal;

/**
 * Authority parser (grpc internals) used by merged library code; no app path reaches it.
 */
import java.net.URI;
import java.net.URISyntaxException;

public class n1_2 {
    public static URI a(String authority) {
        try {
            // The five-argument URI constructor parses the authority as server-based; for example,
            // "host:80" gives host "host" and port 80. A syntax error is rethrown as an unchecked
            // IllegalArgumentException that keeps the cause.
            return new URI(null, authority, null, null, null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
