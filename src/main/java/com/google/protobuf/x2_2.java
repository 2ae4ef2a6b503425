package com.google.protobuf;

/**
 * Extension registry (grpc internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public class x2_2 {
}
