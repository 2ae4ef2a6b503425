// Stand-in for grpc-java (not served): channel connectivity states read by merged library code (font.TaskRunnable); no app path reaches it.
package io.grpc;

public enum ConnectivityState {
    CONNECTING, READY, TRANSIENT_FAILURE, IDLE, SHUTDOWN
}
