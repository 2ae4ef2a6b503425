/*
 * Closes the dialog it was clicked in. The case number is only stored in a public field, and
 * onClick reads neither that field nor the button index.
 */
package com.bumptech.glide.load.resource.bitmap;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Buttons of the profile dialogs built in ActionHandler: case 0 is "cancel" and case 1 is "ok" on
 * the error message. Both only close the dialog.
 */
public final class d0_2 implements AbstractDialog.OnClickListener {

    public final int type;

    public d0_2(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
