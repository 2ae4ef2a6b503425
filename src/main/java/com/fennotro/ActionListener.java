/*
 * One class serves LoginActivity in two roles. As a dialog button, it dismisses the dialog and
 * then finishes the task stack. As a task failure listener, it reacts to the status code of a
 * failed location-settings check. The stored type is set by the constructor, but neither callback
 * reads it.
 */
package com.fennotro;

import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Listener of the login screen. As a task listener (case 1) it handles a failed location-settings
 * check; as the "yes" button of the exit question (no case) it closes the app.
 */
public final class ActionListener implements OnFailureListener, AbstractDialog.OnClickListener {

    public final LoginActivity activity;
    public final int type;

    /**
     * Without a case number the listener gets 0.
     */
    public ActionListener(LoginActivity activity) {
        this(activity, 0);
    }

    public ActionListener(LoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so the user does not fall back to an earlier screen.
        activity.finishAffinity();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Only an ApiException carries a status code; any other failure is just logged.
        if (!(e instanceof ApiException)) {
            e.printStackTrace();
            return;
        }
        switch (((ApiException) e).getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The system dialog can switch location on; its result returns under 100.
                try {
                    ((ResolvableApiException) e).startResolutionForResult(activity, 100);
                } catch (IntentSender.SendIntentException sendEx) {
                    // If the resolution intent cannot be sent, only a toast follows and nothing
                    // else happens.
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_execute_request));
                }
                break;
            // No system dialog can change the settings in this case, so the user is only told by
            // toast.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                AppUtils.showToast(activity, activity.getResources().getString(R.string.gps_not_enabled));
                break;
            // Other codes are ignored.
            default:
                break;
        }
    }
}
