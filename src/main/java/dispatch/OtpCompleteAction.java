/*
 * Adapts a Task completion callback. On each completion it builds a fresh CallbackDispatcher from
 * the stored owner and type and hands it the task, so all branching on type happens in
 * CallbackDispatcher.
 */
package dispatch;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.dispatch.CallbackDispatcher;

/**
 * Result of the phone sign-in of the registration OTP screen. Case 6 is the same handling as
 * CallbackDispatcher case 6, which it runs.
 */
public final class OtpCompleteAction implements OnCompleteListener {

    public final Object owner;
    public final int type;

    public OtpCompleteAction(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // A new dispatcher per call means nothing carries over from one completion to the next.
        new CallbackDispatcher(owner, type).onComplete(task);
    }
}
