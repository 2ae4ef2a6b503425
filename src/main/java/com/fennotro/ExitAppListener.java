/*
 * Handles dialog buttons for EnterPIN. Type 0 only dismisses the dialog. Any other type dismisses
 * it, starts the home launcher, finishes the activity and then ends the whole process with
 * System.exit(0).
 */
package com.fennotro;

import android.content.Intent;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class ExitAppListener implements AbstractDialog.OnClickListener {

    public final EnterPIN pin;
    public final int type;

    public ExitAppListener(EnterPIN pin, int type) {
        this.type = type;
        this.pin = pin;
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        switch (type) {
            case 0:
                actionCallback.dismiss();
                break;
            default:
                actionCallback.dismiss();
                // Go to the home screen and terminate the process
                Intent mainActivity = new Intent(Intent.ACTION_MAIN);
                mainActivity.addCategory(Intent.CATEGORY_HOME);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pin.startActivity(mainActivity);
                pin.finish();
                // Ending the process drops every activity and all in-memory state of the app, not
                // just this screen.
                System.exit(0);
                break;
        }
    }
}
