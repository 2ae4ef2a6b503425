package io.grpc;

/**
 * Call status (grpc internals) used by merged library code; no app path reaches it.
 */
public class o1_2 {
    public static final o1_2 l = new o1_2();

    public o1_2 g(String description) {
        return this;
    }
}
