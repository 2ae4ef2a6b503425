/*
 * Single method b, which returns an int.
 */
package io.grpc.internal;

/**
 * Default-port provider role (grpc internals) of the merged com.fennotro.data.MultiCallbackHandler; no app path reaches it.
 */
public interface g3_2 {
    int b();
}
