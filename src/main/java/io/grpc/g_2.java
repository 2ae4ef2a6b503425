package io.grpc;

/**
 * Client interceptor (grpc internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public class g_2 {
}
