package io.grpc;

/**
 * Transport attributes (grpc internals) used by merged library code; no app path reaches it.
 */
public class c_2 {
}
