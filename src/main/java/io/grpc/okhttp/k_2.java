package io.grpc.okhttp;

/**
 * Channel builder (grpc internals) used by merged library code; no app path reaches it.
 */
public class k_2 {
    public OkHttpChannelBuilder.NegotiationType g;
}
