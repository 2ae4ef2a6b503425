package io.grpc;

/**
 * Synchronization-context task (grpc internals) used by merged library code; no app path reaches it.
 */
public class q1_2 {
}
