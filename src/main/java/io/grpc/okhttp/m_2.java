/*
 * Holds one final object w, created once per instance; the static k accepts a state, metadata and
 * a path and does nothing.
 */
package io.grpc.okhttp;

/**
 * Client stream transport state (w: its lock) (grpc okhttp internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
public class m_2 {
    public final Object w = new Object();

    public static void k(m_2 state, io.grpc.d1_2 metadata, String path) {
    }
}
