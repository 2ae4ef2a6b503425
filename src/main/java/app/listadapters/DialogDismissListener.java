/*
 * Closes the given AlertDialog and then finishes the MobileToDTHID activity on click. Both
 * branches of the type switch do the same thing, so the type value has no effect.
 */
package app.listadapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.home.MobileToDTHID;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final MobileToDTHID activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                dialog.dismiss();
                activity.finish();
                break;
            default:
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
    /**
     * type is stored, but onClick behaves the same for every value.
     */
    public DialogDismissListener(MobileToDTHID activity, AlertDialog dialog, int i) {
        this.type = i;
        this.activity = activity;
        this.dialog = dialog;
    }
}
