package engine;

import java.util.concurrent.Callable;

/**
 * A state change action (cameraview orchestrator internals) run by app.camera.state.StateTransitionTask; no app path reaches it.
 */
public abstract class StateTask implements Callable {
}
