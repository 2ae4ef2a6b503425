/*
 * Handles the buttons of dialogs shown by the host activity, with the action index choosing
 * between closing the activity, switching it to cash withdrawal, or only closing the dialog. Every
 * branch dismisses the dialog first.
 */
package app.aeps.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.rechargedrive.R;

import app.aeps.service.AepsServiceType;

public final class DialogClickListener implements View.OnClickListener {

    public final Pay2NewAEPSActivity activity;
    public final AlertDialog dialog;
    public final int action;

    public DialogClickListener(Pay2NewAEPSActivity activity, AlertDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 :
                // The dialog is dismissed before finish so it does not outlive the activity's
                // window.
                dialog.dismiss();
                activity.finish();
                break;
            case 1 :
                dialog.dismiss();
                // Switches the service type, retitles the action bar and reveals the amount entry,
                // since a withdrawal needs an amount.
                activity.serviceType = AepsServiceType.CASH_WITHDRAWAL;
                activity.getSupportActionBar().setTitle(R.string.cash_withdrawal);
                activity.amountLayout.setVisibility(View.VISIBLE);
                break;
            default :
                dialog.dismiss();
        }
    }
}
