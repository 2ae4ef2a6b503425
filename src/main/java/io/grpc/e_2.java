package io.grpc;

/**
 * Channel (grpc internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public class e_2 {
}
