/*
 * Holds only the negotiation type g, one of the public NegotiationType constants, and has no
 * behaviour of its own.
 */
package io.grpc.okhttp;

/**
 * Channel builder (grpc internals) used by merged library code; no app path reaches it.
 * The served grpc-okhttp keeps OkHttpChannelBuilder's nested NegotiationType private, so g holds
 * the public io.grpc.okhttp.NegotiationType (same constants, TLS and PLAINTEXT).
 */
public class k_2 {
    public NegotiationType g;
}
