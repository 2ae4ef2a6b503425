/*
 * Runs each command at once on the calling thread, so execute returns only after it finishes and
 * any exception reaches the caller.
 */
package concurrent;

import java.util.concurrent.Executor;

/**
 * Executor of the camera worker (cameraview internals) used by app.camera.state.StateTransitionTask; no app path reaches it.
 */
public class ExecutorHolder implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
