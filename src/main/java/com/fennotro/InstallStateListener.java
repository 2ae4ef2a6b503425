/*
 * Listens to Play in-app update install state and, when the status becomes DOWNLOADED, asks the
 * HomeActivity given at construction to show its update-downloaded snackbar.
 */
package com.fennotro;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState obj) {
        InstallState state = obj;
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            long bytesDownloaded = state.bytesDownloaded();
            long totalBytesToDownload = state.totalBytesToDownload();
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // The activity is passed in because the snackbar helper is static.
            HomeActivity.showUpdateDownloadedSnackbar(activity);
        }
    }
}
