/*
 * Wraps an already connected socket in TLS and, when a verifier is given, checks the peer's
 * hostname before handing the socket back.
 */
package io.grpc.okhttp;

/**
 * TLS upgrader (grpc internals) used by merged library code; no app path reaches it.
 */
import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class v_2 {
    public static SSLSocket a(SSLSocketFactory factory, HostnameVerifier verifier, Socket socket, String host, int port, Object spec) throws IOException {
        // The final true means closing the TLS socket also closes the socket it wraps.
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, true);
        if (verifier != null) {
            // The handshake has to finish first because verify needs the session it produces; with
            // a null verifier no handshake is forced here and no check is made.
            sslSocket.startHandshake();
            if (!verifier.verify(host, sslSocket.getSession())) {
                sslSocket.close();
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
            }
        }
        return sslSocket;
    }
}
