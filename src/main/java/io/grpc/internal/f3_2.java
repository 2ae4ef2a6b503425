/*
 * Carries an x2_2, an okio.t_2 and three links D, M and r to other f3_2 instances. Its methods
 * take a picker (i), a log level with a message and two arguments (p), and a ConnectivityState
 * (b).
 */
package io.grpc.internal;

/**
 * Managed channel (its picker holder, logger and state manager roles) (grpc internals) used by merged library code; no app path reaches it.
 */
import io.grpc.ChannelLogger;
import io.grpc.ConnectivityState;

public class f3_2 {
    public x2_2 w;
    public okio.t_2 x;
    public f3_2 D;
    public f3_2 M;
    public f3_2 r;

    public void i(okio.t_2 picker) {
    }

    public void p(ChannelLogger.ChannelLogLevel level, String message, Object arg1, Object arg2) {
    }

    public void b(ConnectivityState state) {
    }
}
