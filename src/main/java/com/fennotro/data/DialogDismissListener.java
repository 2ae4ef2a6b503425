/*
 * Click listener that dismisses a dialog and then, depending on mode, also closes the activity
 * that showed it. Mode 0 finishes the activity when it is a PaymentCountdown, UpiAllQR or
 * UpiAllOrderPage. Any other mode finishes only a PaymentCountdown. In both modes every other
 * activity stays open.
 */
package com.fennotro.data;

import android.app.Activity;
import android.view.View;

import com.fennotro.add_money.icici_bank.PaymentCountdown;
import com.fennotro.add_money.upi_all.UpiAllOrderPage;
import com.fennotro.add_money.upi_all.UpiAllQR;

public final class DialogDismissListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Activity activity;
    /**
     * Only 0 is treated specially; every other value takes the same default branch.
     */
    public final int mode;

    public DialogDismissListener(androidx.appcompat.app.AlertDialog dialog, Activity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0:
                dialog.dismiss();
                if (activity instanceof PaymentCountdown
                        || activity instanceof UpiAllQR
                        || activity instanceof UpiAllOrderPage)
                    activity.finish();
                break;
            default:
                dialog.dismiss();
                if (activity instanceof PaymentCountdown)
                    activity.finish();
                break;
        }
    }
}
