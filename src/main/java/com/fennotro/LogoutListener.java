/*
 * Dialog click handler for EnterPIN. Type 0 dismisses the dialog and then logs the user out
 * through AppUtils.logout, while any other type only dismisses it.
 */
package com.fennotro;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import com.fennotro.data.AppUtils;

public final class LogoutListener implements AbstractDialog.OnClickListener {

    public final EnterPIN pin;
    public final int type;

    public LogoutListener(EnterPIN pin, int type) {
        this.type = type;
        this.pin = pin;
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        switch (type) {
            case 0:
                actionCallback.dismiss();
                AppUtils.logout(pin);
                break;
            default:
                actionCallback.dismiss();
                break;
        }
    }
}
