/*
 * Closes a transaction result dialog, and also finishes the screen when the stored status is "1".
 */
package listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;

/**
 * OK of the Fingpay transaction result (0 cash withdrawal, 1 Aadhaar Pay): closes the dialog, and
 * the screen too when the transaction succeeded (status "1").
 */
public final class TransactionDialogListener implements View.OnClickListener {

    public final FingpayAEPSActivity activity;
    public final AlertDialog dialog;
    public final String status;
    public final int type;

    public TransactionDialogListener(FingpayAEPSActivity activity, AlertDialog dialog, String status, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.status = status;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Comparing from the literal side makes a null status count as unsuccessful instead of
        // throwing; any other status, such as "0", leaves the screen open.
        if ("1".equals(status)) {
            activity.finish();
        }
    }
}
