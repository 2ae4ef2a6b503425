package io.grpc;

/**
 * Call metadata (grpc internals) used by merged library code; no app path reaches it.
 */
public class d1_2 {
}
