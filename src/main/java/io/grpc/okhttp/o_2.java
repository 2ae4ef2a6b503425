package io.grpc.okhttp;

/**
 * Placeholder source (grpc internals) used by merged library code; no app path reaches it.
 */
public class o_2 extends okio.b_2 {
}
