/*
 * b takes an id and a reschedule flag and returns without using either.
 */
package androidx.work.impl;

/**
 * Execution listener (WorkManager internals) used by merged library code; no app path reaches it.
 */
public class c_2 {
    public void b(q1.j_2 id, boolean needsReschedule) {
    }
}
