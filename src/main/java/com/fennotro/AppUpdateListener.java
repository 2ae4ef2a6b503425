/*
 * Reacts to Play in-app update results and to update dialog buttons for HomeActivity, and the int
 * type given at construction decides what each callback does. As a task success listener it passes
 * the AppUpdateInfo to handleUpdateInfo. There, type 0 resumes an immediate update that is already
 * under way, and any other type registers the activity's install listener and starts a flexible
 * update. As a dialog click listener, type 2 only dismisses the dialog. Any other type dismisses
 * it, sends the user to the launcher, finishes the activity and ends the process. Failures are
 * only printed.
 */
package com.fennotro;

import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class AppUpdateListener implements OnSuccessListener, OnFailureListener, AbstractDialog.OnClickListener {

    public final HomeActivity activity;
    /**
     * Mode selector that each callback reads through its own switch. Values other than the ones
     * handled fall to the default branches. For example, 1 behaves as a non-zero type in
     * handleUpdateInfo and as a non-2 type in onClick.
     */
    public final int type;

    public AppUpdateListener(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        switch (type) {
            case 2:
                actionCallback.dismiss();
                break;
            default:
                actionCallback.dismiss();
                // Go to the home screen and terminate the process
                Intent mainActivity = new Intent(Intent.ACTION_MAIN);
                mainActivity.addCategory(Intent.CATEGORY_HOME);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(mainActivity);
                activity.finish();
                // System.exit runs after the home intent is dispatched and finish is requested, so
                // the launcher is already on its way when the process stops.
                System.exit(0);
                break;
        }
    }

    public final void handleUpdateInfo(AppUpdateInfo info) {
        switch (type) {
            case 0:
                // Resume an immediate update that is already in progress
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        // The literal 2 is passed as the request code for this flow's activity
                        // result. An IntentSender failure is only printed, and the update is then
                        // not resumed.
                        activity.appUpdateManager.startUpdateFlowForResult(
                                info,
                                AppUpdateType.IMMEDIATE,
                                activity,
                                2
                        );
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Both checks must pass: an update has to be on offer, and the store has to allow
                // the flexible type for it. Otherwise nothing happens.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        // Registering before the flow starts means the activity's listener is
                        // already attached when install state updates begin arriving.
                        activity.appUpdateManager.registerListener(activity.updateListener);
                        activity.appUpdateManager.startUpdateFlowForResult(
                                info,
                                AppUpdateType.FLEXIBLE,
                                activity,
                                1
                        );
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object result) {
        switch (type) {
            case 0:
                handleUpdateInfo((AppUpdateInfo) result);
                break;
            default:
                handleUpdateInfo((AppUpdateInfo) result);
                break;
        }
    }
}
