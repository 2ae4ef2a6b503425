/*
 * Groups a stream's method descriptor u, a boolean B and its transport state y; the nested Method
 * keeps only the full name b.
 */
package io.grpc.okhttp;

/**
 * Client stream: method u, GET flag B, transport state y (grpc okhttp internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
public class n_2 {
    public Method u;
    public boolean B;
    public m_2 y;

    /** The call's method descriptor (b: full method name). */
    public static class Method {
        public String b;
    }
}
