/*
 * An e_2 that wraps another e_2 together with a g_2, keeping both in final fields set at
 * construction.
 */
package io.grpc;

/**
 * Intercepting channel (grpc internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public class i_2 extends e_2 {
    public final e_2 channel;
    public final g_2 interceptor;

    public i_2(e_2 channel, g_2 interceptor) {
        this.channel = channel;
        this.interceptor = interceptor;
    }
}
