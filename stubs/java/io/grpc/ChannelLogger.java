// Stand-in for grpc-java (not served): the channel log levels read by merged library code (font.TaskRunnable); no app path reaches it.
package io.grpc;

public abstract class ChannelLogger {
    public enum ChannelLogLevel {
        DEBUG, INFO, WARNING, ERROR
    }
}
