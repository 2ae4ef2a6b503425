/*
 * Tracks the camera's current and requested states and turns each state change into a named task
 * on the inherited scheduler. transition records the new target and a sequence number before
 * scheduling a StateTransitionTask. runWhenAtLeast schedules work that runs only if the state has
 * reached a minimum at the moment it runs.
 */
package app.camera.state;

import androidx.loader.content.g_2;

import font.CompleteListener;

import com.google.android.gms.tasks.Task;
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;

import app.web.ChartHostAdapter;

import engine.StateTask;

public final class CameraStateMachine extends TaskDispatcher {
    public CameraState targetState;
    public CameraState currentState;
    public int transitionCount;

    public CameraStateMachine(ChartHostAdapter controller) {
        super(controller);
        CameraState cameraState = CameraState.OFF;
        this.targetState = cameraState;
        // Both states start at OFF, so the first transition must name OFF as its fromState to pass
        // the check in StateTransitionTask.
        this.currentState = cameraState;

        this.transitionCount = 0;
    }


    public final Task transition(CameraState fromState, CameraState toState, boolean isImmediate, StateTask action) {
        // Incremented before scheduling, so each call gets a unique, increasing number, which is
        // handed to the completion listener.
        int transitionNumber = ++this.transitionCount;
        // targetState is set here, when the change is requested, before the scheduled task runs.
        this.targetState = toState;
        // For example, from PREVIEW to OFF: OFF is not at least PREVIEW, so isDownward is true and
        // the name is "PREVIEW << OFF"; OFF to ENGINE gives "OFF >> ENGINE".
        boolean isDownward = !toState.isAtLeast(fromState);
        Task task;
        StringBuilder sb = new StringBuilder();
        sb.append(fromState.name());
        sb.append(isDownward ? " << " : " >> ");
        sb.append(toState.name());
        String name = sb.toString();
        StateTransitionTask stateTransitionTask = new StateTransitionTask(this, fromState, name, toState, action, isDownward);
        task = schedule(0L, name, stateTransitionTask, isImmediate);
        return task.addOnCompleteListener(new CompleteListener(transitionNumber, 5, this));
    }


    public final void runWhenAtLeast(String name, CameraState minState, Runnable runnable) {
        StateGuardedRunnable logicCell = new StateGuardedRunnable(this, minState, runnable, 0);
        g_2 backendCell = new g_2(2, this, logicCell);
        schedule(0L, name, backendCell, true);
    }
}
