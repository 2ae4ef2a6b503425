/*
 * a accepts a sink and a socket and does nothing with either.
 */
package io.grpc.okhttp;

/**
 * Async sink (grpc internals) used by merged library code; no app path reaches it.
 */
import java.net.Socket;

public class c_2 {
    public void a(Object sink, Socket socket) {
    }
}
