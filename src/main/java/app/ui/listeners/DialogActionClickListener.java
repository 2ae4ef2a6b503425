/*
 * Dismisses its dialog on click; type and owner are stored with it, but onClick reads only dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * Close icon of the home popup image (case 5): closes the dialog.
 */
public final class DialogActionClickListener implements View.OnClickListener {

    public final int type;
    public final Object owner;
    public final Dialog dialog;

    public DialogActionClickListener(int type, Object owner, Dialog dialog) {
        this.type = type;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Every type takes this same path; dialog must be non-null.
        dialog.dismiss();
    }
}
