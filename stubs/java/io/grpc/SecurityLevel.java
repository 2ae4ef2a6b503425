// Stand-in for grpc-java (not served): transport security levels read by merged library code (font.TaskRunnable); no app path reaches it.
package io.grpc;

public enum SecurityLevel {
    NONE, INTEGRITY, PRIVACY_AND_INTEGRITY
}
