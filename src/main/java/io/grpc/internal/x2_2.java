/*
 * Holds one reference l to an f3_2 and has no behaviour.
 */
package io.grpc.internal;

/**
 * Subchannel helper (grpc internals) used by merged library code; no app path reaches it.
 */
public class x2_2 {
    public f3_2 l;
}
