/*
 * A Runnable constructed from a k2.a_2 listener, a Task and an int kind, so it can be posted to
 * any executor.
 */
package e5;

/**
 * Completion runnable (cameraview internals) used by merged library code; no app path reaches it.
 */
import com.google.android.gms.tasks.Task;

public class h_2 implements Runnable {
    public h_2(k2.a_2 listener, Task task, int kind) {
    }

    @Override
    public void run() {
    }
}
