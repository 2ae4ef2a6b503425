/*
 * Responds to a MaterialDialog button click and to the outcome callbacks of a Play services Task
 * for the MoneyTransferInstructions1 activity. A dialog click moves the user from that activity to
 * the EKYC profile screen. A task failure is sorted by its ApiException status code: one code
 * starts the library's resolution flow, another shows a GPS message, and every other code is
 * dropped. The completion and success callbacks do nothing.
 */
package app.banking.ui;

import android.content.Intent;
import android.content.IntentSender;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

public final class LocationSettingsListener implements AbstractDialog.OnClickListener, OnSuccessListener, OnFailureListener, OnCompleteListener {

    public final MoneyTransferInstructions1 instructions;

    public LocationSettingsListener(MoneyTransferInstructions1 instructions) {
        this.instructions = instructions;
    }

    @Override
    public final void onClick(DialogInterface action, int which) {
        // The dialog is dismissed first and the activity then finishes. The instance is still
        // usable after finish(), so it can still launch the EKYC screen with is_kyc_view set to
        // true.
        action.dismiss();
        MoneyTransferInstructions1 moneyTransferInstructions1 = instructions;
        moneyTransferInstructions1.finish();
        Intent intent = new Intent(moneyTransferInstructions1, EKYCProfile.class);
        intent.putExtra("is_kyc_view", true);
        moneyTransferInstructions1.startActivity(intent);
    }

    /**
     * Left empty, like onSuccess; only failures and the dialog click change anything.
     */
    @Override
    public final void onComplete(Task task) {
    }

    @Override
    public final void onFailure(Exception exception) {
        // The status code alone decides between starting a resolution, showing a toast, or
        // returning silently.
        int statusCode = ((ApiException) exception).getStatusCode();
        MoneyTransferInstructions1 moneyTransferInstructions1 = instructions;
        String string;
        if (statusCode == 6) {
            try {
                ((ResolvableApiException) exception).startResolutionForResult(moneyTransferInstructions1, 1);
                return;
            } catch (IntentSender.SendIntentException unused) {
                // If the resolution intent cannot be sent, the unable_to_execute_request text is
                // shown instead.
                string = moneyTransferInstructions1.getResources().getString(R.string.unable_to_execute_request);
            }
        } else if (statusCode == 8502) {
            string = moneyTransferInstructions1.getResources().getString(R.string.gps_not_enabled);
        } else {
            // Any other status code returns without a message.
            return;
        }
        AppUtils.showToast(moneyTransferInstructions1, string);
    }

    @Override
    public final void onSuccess(Object obj) {
    }
}
