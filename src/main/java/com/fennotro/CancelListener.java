/*
 * A stateless dialog button listener that only dismisses the dialog and leaves the activity
 * untouched, so one instance can serve any dialog.
 */
package com.fennotro;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The "no" button of the exit question; it only closes the dialog.
 */
public final class CancelListener implements AbstractDialog.OnClickListener {

    public CancelListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
