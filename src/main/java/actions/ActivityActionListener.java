/*
 * Dialog OK handler that holds the screen it closes. A tap dismisses the dialog and then finishes
 * the activity.
 */
package actions;

import android.app.Activity;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * OK of the error message of the Razorpay UPI add-money screen (case 12): the screen cannot go on
 * without the payment details, so it closes with the dialog.
 */
public final class ActivityActionListener implements AbstractDialog.OnClickListener {

    public final Activity activity;
    public final int type;

    public ActivityActionListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before the activity finishes, so one tap closes both.
        dialogInterface.dismiss();
        activity.finish();
    }
}
