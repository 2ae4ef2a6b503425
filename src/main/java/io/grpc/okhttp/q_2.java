/*
 * Holds a transport's connection settings (target a, optional proxy Q, socket and TLS factories,
 * hostname verifier, authority b) plus a lock object k.
 */
package io.grpc.okhttp;

/**
 * Client transport (grpc internals) used by merged library code; no app path reaches it.
 */
import io.grpc.HttpConnectProxiedSocketAddress;
import io.grpc.okhttp.internal.framed.ErrorCode;

import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class q_2 {
    public HttpConnectProxiedSocketAddress Q;
    public InetSocketAddress a;
    public SocketFactory A;
    public SSLSocketFactory B;
    public HostnameVerifier C;
    public String b;
    public io.grpc.c_2 u;
    public p t;
    public Object F;
    public final Object k = new Object();

    /**
     * Throws UNAVAILABLE whatever the arguments, so a caller that tries to connect through a proxy
     * gets a StatusException instead of a socket.
     */
    public static Socket h(q_2 transport, InetSocketAddress target, InetSocketAddress proxy, String user, String password) throws io.grpc.StatusException {
        throw new io.grpc.StatusException(io.grpc.Status.UNAVAILABLE.withDescription("proxy not supported"));
    }

    public int l() {
        // Reads the port from a, so a must be set first; a null a throws NullPointerException.
        return a.getPort();
    }

    public void t(int streamId, ErrorCode code, io.grpc.Status status) {
    }

    public void q(Exception e) {
    }
}
