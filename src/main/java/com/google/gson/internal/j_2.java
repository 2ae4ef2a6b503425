/*
 * Single-method interface whose o returns an Object chosen by the implementor.
 */
package com.google.gson.internal;

/**
 * Object constructor role (Gson internals) of the merged Helper; no app path reaches it.
 */
public interface j_2 {
    Object o();
}
