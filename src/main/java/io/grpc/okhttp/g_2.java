package io.grpc.okhttp;

/**
 * Negotiation-type switch map (grpc internals) used by merged library code; no app path reaches it.
 */
public class g_2 {
    public static final int[] $SwitchMap$io$grpc$okhttp$OkHttpChannelBuilder$NegotiationType = {1, 2};
}
