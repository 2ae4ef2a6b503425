/*
 * Reaches an executor through two public links, controller.worker.executor. Neither link is set
 * here, so either may be null.
 */
package engine;

import concurrent.ExecutorHolder;

/**
 * Camera engine (cameraview internals) used by app.camera.state.StateTransitionTask; no app path reaches it.
 */
public class CameraController {
    public Worker worker;

    /** The camera worker thread holder. */
    public static class Worker {
        public ExecutorHolder executor;
    }
}
