/*
 * Wraps an action so that it runs only if the state machine's current state is at least a given
 * minimum when run() executes, not when the wrapper was built; otherwise it does nothing. Both
 * variant branches apply the same check.
 */
package app.camera.state;

import com.otaliastudios.cameraview.engine.orchestrator.CameraState;

public final class StateGuardedRunnable implements Runnable {
    public final int variant;
    public final CameraStateMachine orchestrator;
    public final CameraState minState;
    public final Runnable action;

    @Override
    public final void run() {
        int variant = this.variant;
        Runnable action = this.action;
        CameraState minState = this.minState;
        CameraStateMachine orchestrator = this.orchestrator;
        switch (variant) {
            case 0:
                // The state is read at execution time, so any transition that completes before
                // this runs decides whether the action fires.
                if (orchestrator.currentState.isAtLeast(minState)) {
                    action.run();
                }
                return;
            default:
                if (orchestrator.currentState.isAtLeast(minState)) {
                    action.run();
                }
                return;
        }
    }

    public StateGuardedRunnable(CameraStateMachine orchestrator, CameraState minState, Runnable action, int variant) {
        this.variant = variant;
        this.orchestrator = orchestrator;
        this.minState = minState;
        this.action = action;
    }
}
