/*
 * Mutable job record: a name, the TaskCompletionSource to settle, and whether errors are reported.
 */
package app.camera.state;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A queued camera job (cameraview orchestrator internals) settled by the merged ChartHostAdapter; no app path reaches it.
 */
public class DispatchJob {
    public String name;
    public TaskCompletionSource source;
    public boolean reportErrors;
}
