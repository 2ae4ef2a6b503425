package app.aeps.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dialog.ActionCallback;
import dialog.ResultCallback;

/**
 * No-op callbacks: the task result is ignored, and a dialog action only dismisses.
 */
public final class EmptyCompleteListener implements ResultCallback, OnCompleteListener {
    @Override
    public void onComplete(Task task) {}

    @Override
    public void onDialogAction(ActionCallback action) {
        action.dismiss();
    }
}
