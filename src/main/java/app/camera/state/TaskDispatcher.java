/*
 * Holds the callback given at construction, a lock object and one logger shared by all instances,
 * named after the class. schedule returns an already-cancelled Task from Tasks.forCanceled for any
 * input, and removeJob returns without touching its arguments.
 */
package app.camera.state;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.Callable;
import logging.Dispatcher;

/**
 * Job queue base (cameraview orchestrator internals) of app.camera.state.CameraStateMachine; no app path reaches it.
 */
public class TaskDispatcher {
    public static final Dispatcher LOG = new Dispatcher(TaskDispatcher.class.getSimpleName());

    public final DispatcherCallback callback;
    public final Object lock = new Object();

    public TaskDispatcher(DispatcherCallback callback) {
        this.callback = callback;
    }

    public static void removeJob(TaskDispatcher dispatcher, DispatchJob job) {
    }

    public final Task schedule(long delay, String name, Callable action, boolean dispatchExceptions) {
        return Tasks.forCanceled();
    }
}
