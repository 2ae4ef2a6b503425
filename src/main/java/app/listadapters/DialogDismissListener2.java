/*
 * Click listener that dismisses the given AlertDialog and then finishes the Service activity that
 * showed it; both switch branches do the same thing, so the action number does not change what
 * happens.
 */
package app.listadapters;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AlertDialog;

import com.fennotro.home.Service;

public final class DialogDismissListener2 implements View.OnClickListener {
    public final int action;
    public final Service activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Service activity = this.activity;
        // The dialog is dismissed before finish so its window is gone before the activity ends.
        AppCompatDialog dialog = this.dialog;
        switch (action) {
            case 0: {
                dialog.dismiss();
                activity.finish();
                return;
            }
            default: {
                dialog.dismiss();
                activity.finish();
                return;
            }
        }
    }

    public DialogDismissListener2(Service service, AlertDialog dialog, int i) {
        this.action = i;
        this.activity = service;
        this.dialog = dialog;
    }
}
