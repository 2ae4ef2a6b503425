/*
 * Closes a result dialog and then the screen; for type 1 it first starts a fresh copy of the
 * screen set to cash withdrawal.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;

import app.aeps.service.AepsServiceType;

/**
 * Buttons of the Fingpay AEPS result dialogs. OK of the balance result (0) and of the error
 * message (2) close the screen; cash withdrawal (1) opens a new cash withdrawal on this screen.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final FingpayAEPSActivity activity;
    public final AlertDialog dialog;
    public final int type;

    public DialogButtonListener(FingpayAEPSActivity activity, AlertDialog dialog, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish keeps the dialog from staying attached to a finishing activity,
        // which would leak its window.
        dialog.dismiss();
        // Only type 1 restarts the screen; 0, 2 and any other value just close it. The new screen
        // is started before finish so the user lands on it and not on the previous screen.
        if (type == 1) {
            Intent intent = new Intent(activity, FingpayAEPSActivity.class);
            intent.putExtra("AEPSService", AepsServiceType.CASH_WITHDRAWAL);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
