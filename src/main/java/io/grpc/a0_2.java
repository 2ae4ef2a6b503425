/*
 * Three distinct, shared Object instances; as plain Objects, each is equal only to itself.
 */
package io.grpc;

/**
 * Transport attribute keys (grpc internals) used by merged library code; no app path reaches it.
 */
public class a0_2 {
    public static final Object f = new Object();
    public static final Object g = new Object();
    public static final Object h = new Object();
}
