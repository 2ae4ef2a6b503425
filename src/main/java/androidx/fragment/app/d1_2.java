/*
 * Dismisses the dialog on any click; neither the stored type nor the which index changes the
 * result, so one class serves every button.
 */
package androidx.fragment.app;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Buttons of the e-KYC error dialogs: case 0 is "cancel" and case 1 is "ok". Both only close the
 * dialog.
 */
public final class d1_2 implements AbstractDialog.OnClickListener {

    public final int type;

    public d1_2(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
