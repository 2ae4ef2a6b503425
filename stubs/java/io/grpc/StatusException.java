// Stand-in for grpc-java (not served): a failed call status as a checked exception, thrown and caught in merged library code (font.TaskRunnable); no app path reaches it.
package io.grpc;

public class StatusException extends Exception {
    private final o1_2 status;

    public StatusException(o1_2 status) {
        this.status = status;
    }

    public final o1_2 getStatus() {
        return status;
    }
}
