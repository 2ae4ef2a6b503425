/*
 * Returns its argument unchanged so a caller can check and assign in one expression; a null throws
 * NullPointerException carrying the given name as its message.
 */
package com.google.common.base;

/**
 * Null check (guava Preconditions) (grpc internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public class c0_2 {
    public static Object m(Object reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }
}
