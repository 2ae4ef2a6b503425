/*
 * A plain record of one job: its name, the TaskCompletionSource for its result, the Callable to
 * run and a flag d.
 */
package m5;

/**
 * Orchestrator job: name a, task source b, action c, whether errors are dispatched d (cameraview internals) used by merged library code; no app path reaches it.
 */
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

public class b_2 {
    public String a;
    public TaskCompletionSource b;
    public Callable c;
    public boolean d;
}
