/*
 * Building one with a transport and a reader keeps neither and has no effect.
 */
package io.grpc.okhttp;

/**
 * Frame handler (grpc internals) used by merged library code; no app path reaches it.
 */
public class p {
    public p(q_2 transport, i8.h_2 reader) {
    }
}
