/*
 * A Task completion listener constructed from a transition number, a kind and an owner. onComplete
 * receives the finished task.
 */
package font;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener of a camera state transition (cameraview orchestrator internals); no app path reaches it.
 */
public class CompleteListener implements OnCompleteListener {
    public CompleteListener(int transitionNumber, int kind, Object owner) {
    }

    @Override
    public void onComplete(Task task) {
    }
}
