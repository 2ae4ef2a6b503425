/*
 * Acts as a do-nothing task completion listener and as a dialog button handler that only dismisses
 * the dialog it was pressed in.
 */
package app.aeps.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class EmptyCompleteListener implements AbstractDialog.OnClickListener, OnCompleteListener {
    @Override
    public void onComplete(Task task) {}

    @Override
    public void onClick(DialogInterface action, int which) {
        action.dismiss();
    }
}
