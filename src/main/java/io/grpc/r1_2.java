/*
 * execute accepts a task and does nothing with it, so the task never runs.
 */
package io.grpc;

/**
 * Synchronization context (grpc internals) used by merged library code; no app path reaches it.
 */
public class r1_2 {
    public void execute(q1_2 task) {
    }
}
