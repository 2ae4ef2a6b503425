/*
 * Two-way conversion: s turns a Serializable into bytes, and u turns bytes back into an Object.
 */
package io.grpc;

/**
 * ASCII value marshaller role (grpc metadata internals) of app.banking.listeners.PercentCodec; no app path reaches it.
 */
import java.io.Serializable;

public interface c1_2 {
    byte[] s(Serializable value);

    Object u(byte[] bytes);
}
