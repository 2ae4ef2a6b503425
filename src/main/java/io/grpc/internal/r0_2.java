/*
 * Chains to another r0_2 through i; m accepts a status and trailers and does nothing.
 */
package io.grpc.internal;

/**
 * Delayed call listener (grpc internals) used by merged library code; no app path reaches it.
 */
public class r0_2 {
    public r0_2 i;

    public void m(io.grpc.Status status, io.grpc.d1_2 trailers) {
    }
}
