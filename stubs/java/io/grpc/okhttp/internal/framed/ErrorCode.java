// Stand-in for grpc-java (not served): HTTP/2 error codes read by merged library code (font.TaskRunnable); no app path reaches it.
package io.grpc.okhttp.internal.framed;

public enum ErrorCode {
    NO_ERROR, PROTOCOL_ERROR, INTERNAL_ERROR, CANCEL
}
