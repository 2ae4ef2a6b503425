/*
 * Constructed from a javax.net.ssl.SSLSession.
 */
package io.grpc;

/**
 * TLS security info (grpc internals) used by merged library code; no app path reaches it.
 */
import javax.net.ssl.SSLSession;

public class f0_2 {
    public f0_2(SSLSession session) {
    }
}
