// Stand-in for grpc-java (not served): the negotiation types read by merged library code (MultiCallbackHandler); no app path reaches it.
package io.grpc.okhttp;

public final class OkHttpChannelBuilder {
    public enum NegotiationType {
        TLS, PLAINTEXT
    }
}
