package com.google.protobuf;

/**
 * Message marshaller (grpc internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public class w2_2 {
}
