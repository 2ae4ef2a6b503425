/*
 * Closes a result dialog and, when the stored status is "1" or "3", also finishes the host
 * activity; both action values behave the same.
 */
package app.aeps.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class DismissFinishListener implements View.OnClickListener {

    public final Pay2NewAEPSActivity activity;
    public final AlertDialog dialog;
    /**
     * Status text supplied when the listener is built; it must not be null, since equals is called
     * on it.
     */
    public final String status;
    public final int action;

    public DismissFinishListener(Pay2NewAEPSActivity activity, AlertDialog dialog, String status,
            int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 :
                dialog.dismiss();
                // Any other status, for example "2", only dismisses the dialog and leaves the
                // activity open.
                if (status.equals("1") || status.equals("3")) {
                    activity.finish();
                }
                break;
            default :
                dialog.dismiss();
                if (status.equals("1") || status.equals("3")) {
                    activity.finish();
                }
                break;
        }
    }
}
