/*
 * Performs one scheduled state change for CameraStateMachine. When executed, it confirms that the
 * machine is still in the expected starting state, then runs the supplied step and chains a
 * follow-up on the camera worker's executor. If the state has moved on, it logs the mismatch and
 * yields a cancelled task instead.
 */
package app.camera.state;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;

import app.dispatch.CallbackDispatcher;
import app.web.ChartHostAdapter;

import engine.CameraController;
import engine.StateTask;

import concurrent.ExecutorHolder;

import java.util.concurrent.Callable;

public final class StateTransitionTask implements Callable {
    public final CameraStateMachine orchestrator;
    public final CameraState fromState;
    public final String transitionName;
    public final CameraState toState;
    public final Callable action;
    public final boolean isDownward;

    @Override
    public final Object call() throws Exception {
        CameraStateMachine orchestrator = this.orchestrator;
        CameraState currentState = orchestrator.currentState;
        CameraState expectedState = fromState;
        Task task;
        // A transition queued behind another one that left the machine in a different state will
        // not match here and is cancelled.
        if (currentState != expectedState) {
            TaskDispatcher.LOG.log(2, transitionName.toUpperCase(), "- State mismatch, aborting. current:", orchestrator.currentState, "from:", expectedState, "to:", toState);
            task = Tasks.forCanceled();
        } else {
            // The machine's callback must be a ChartHostAdapter whose target is a
            // CameraController, otherwise these casts throw ClassCastException.
            CameraController target = (CameraController) ((ChartHostAdapter) orchestrator.callback).target;
            ExecutorHolder executor = target.worker.executor;
            CallbackDispatcher callback = new CallbackDispatcher(this, 2);
            // The action must return a Task; continueWithTask runs the follow-up on the worker's
            // executor after that task completes, whether it succeeded or not.
            Task prerequisiteTask = ((Task) action.call()).continueWithTask(executor, callback);
            task = prerequisiteTask;
        }
        return task;
    }

    /**
     * action is typed StateTask here but stored as a Callable, so StateTask must implement
     * Callable.
     */
    public StateTransitionTask(CameraStateMachine orchestrator, CameraState fromState, String transitionName, CameraState toState, StateTask action, boolean isDownward) {
        this.orchestrator = orchestrator;
        this.fromState = fromState;
        this.transitionName = transitionName;
        this.toState = toState;
        this.action = action;
        this.isDownward = isDownward;
    }
}
