/*
 * Builds a lookup table from each NegotiationType ordinal to a case number, the way javac does for
 * a switch over that enum.
 */
package io.grpc.okhttp;

/**
 * Negotiation-type switch map (grpc internals) used by merged library code; no app path reaches it.
 * Indexed by NegotiationType ordinal, as javac builds it for the builder's default port: PLAINTEXT
 * maps to case 1 (port 80), TLS to case 2 (port 443).
 */
public class g_2 {
    /**
     * Sized by the enum's constant count; any constant not set below stays 0, which the switch
     * treats as matching no case.
     */
    public static final int[] $SwitchMap$io$grpc$okhttp$OkHttpChannelBuilder$NegotiationType = new int[NegotiationType.values().length];

    static {
        $SwitchMap$io$grpc$okhttp$OkHttpChannelBuilder$NegotiationType[NegotiationType.PLAINTEXT.ordinal()] = 1;
        $SwitchMap$io$grpc$okhttp$OkHttpChannelBuilder$NegotiationType[NegotiationType.TLS.ordinal()] = 2;
    }
}
