/*
 * Dialog button callback that only dismisses the dialog, so choosing no leaves the screen
 * unchanged and starts no transfer.
 */
package com.fennotro.banking.dmt.eko;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * The "no" button of the transfer question; it only closes the dialog.
 */
public final class NoButtonListener implements AbstractDialog.OnClickListener {

    public NoButtonListener() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
