/*
 * Chains to another s0_2 through j; u accepts a status and trailers and does nothing.
 */
package io.grpc.internal;

/**
 * Delayed stream listener (grpc internals) used by merged library code; no app path reaches it.
 */
public class s0_2 {
    public s0_2 j;

    public void u(d8.a_2 status, io.grpc.d1_2 trailers) {
    }
}
