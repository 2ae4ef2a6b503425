/*
 * Each click builds a new CallbackDispatcher from the stored owner and type and passes on the same
 * dialog and index, so all the behaviour lives in that dispatcher.
 */
package app.action;

import app.dispatch.CallbackDispatcher;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * "Yes" of the Eko AEPS settlement question (case 16): asks for the PIN, as CallbackDispatcher
 * case 16 does.
 */
public final class ConfirmActionListener implements AbstractDialog.OnClickListener {

    public final Object owner;
    public final int type;

    public ConfirmActionListener(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // A fresh dispatcher per click means no state carries over between clicks.
        new CallbackDispatcher(owner, type).onClick(dialogInterface, which);
    }
}
