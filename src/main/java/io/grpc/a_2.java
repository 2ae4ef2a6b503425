/*
 * Builder over a c_2: c returns the builder itself so calls can chain, and a returns the c_2 it
 * was constructed with.
 */
package io.grpc;

/**
 * Attributes builder (grpc internals) used by merged library code; no app path reaches it.
 */
public class a_2 {
    private final c_2 base;

    public a_2(c_2 base) {
        this.base = base;
    }

    public a_2 c(Object key, Object value) {
        return this;
    }

    public c_2 a() {
        return base;
    }
}
