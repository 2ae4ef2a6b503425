/*
 * Handles a dialog button on the transfer screen according to the kind given at construction. Kind
 * 0 only dismisses the dialog; any other kind also opens the PIN entry screen with isPay2NewDMT
 * set to true. The success callback does nothing.
 */
package app.banking.listeners;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.fennotro.EnterPIN;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class PinRedirectListener implements AbstractDialog.OnClickListener, OnSuccessListener {
    public final int kind;
    public final Pay2NewDMT activity;

    public PinRedirectListener(Pay2NewDMT activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onClick(DialogInterface actionCallback, int which) {
        switch (this.kind) {
            case 0:
                actionCallback.dismiss();
                return;
            default:
                actionCallback.dismiss();
                Intent intent = new Intent(this.activity, (Class<?>) EnterPIN.class);
                intent.putExtra("isPay2NewDMT", true);
                // The PIN result comes back to the transfer screen's onActivityResult under
                // request code 9874, which that handler has to check for.
                this.activity.startActivityForResult(intent, 9874);
                return;
        }
    }
}
