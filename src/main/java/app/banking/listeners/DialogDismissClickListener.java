/*
 * Closes a dialog opened on the transfer screen when a view is clicked. Kind 0 also switches the
 * screen from the verification layout back to the amount layout; other kinds only dismiss.
 */
package app.banking.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;
    public final Pay2NewDMT activity;

    public DialogDismissClickListener(Pay2NewDMT pay2NewDMT, AlertDialog dialog, int i) {
        this.kind = i;
        this.activity = pay2NewDMT;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                Pay2NewDMT pay2NewDMT = this.activity;
                // 8 is View.GONE and 0 is View.VISIBLE, so the verification layout is hidden and
                // the amount layout is shown in its place.
                pay2NewDMT.verificationLayout.setVisibility(8);
                pay2NewDMT.amountLayout.setVisibility(0);
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
