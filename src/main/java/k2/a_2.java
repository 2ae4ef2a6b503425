/*
 * Stores the owner in d; h always returns 0, j always returns false, and onComplete does nothing
 * with the finished task.
 */
package k2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * (owner, kind) font style reader and task-completion listener used by the merged Helper and TaskRunnable; no app path reaches it.
 */
public class a_2 implements x.r_2, OnCompleteListener {
    public Object d;

    /**
     * kind is accepted but not stored, so two instances that differ only in kind behave the same.
     */
    public a_2(Object owner, int kind) {
        this.d = owner;
    }

    @Override
    public int h(Object entry) {
        return 0;
    }

    @Override
    public boolean j(Object entry) {
        return false;
    }

    @Override
    public void onComplete(Task task) {
    }
}
