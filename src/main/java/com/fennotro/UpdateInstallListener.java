/*
 * Serves HomeActivity's update flow in two roles chosen by type. As a task success listener, it
 * shows the activity's downloaded-update snackbar only when the install status is DOWNLOADED. As a
 * dialog click listener, types 1 and 2 only dismiss the dialog. Any other type dismisses it and
 * then finishes the activity if its isUpdateCheckAllowed flag is set. Failures are only printed.
 */
package com.fennotro;

import androidx.annotation.NonNull;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class UpdateInstallListener implements OnSuccessListener, AbstractDialog.OnClickListener, OnFailureListener {

    public final HomeActivity activity;
    public final int type;

    public UpdateInstallListener(HomeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface actionCallback, int which) {
        switch (type) {
            case 1:
                actionCallback.dismiss();

                break;
            case 2:
                actionCallback.dismiss();
                break;
            default:
                actionCallback.dismiss();
                if (activity.isUpdateCheckAllowed) {
                    activity.finish();
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Other install statuses are ignored. The result is cast without a check, so the task must
        // yield AppUpdateInfo.
        if (((AppUpdateInfo) result).installStatus() == InstallStatus.DOWNLOADED) {
            HomeActivity.showUpdateDownloadedSnackbar(activity);
        }
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
