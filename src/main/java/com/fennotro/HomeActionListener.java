/*
 * Closes the dialog, then sends the user to the app's listing through a market: link built from
 * the package name; the stored case number is not read.
 */
package com.fennotro;

import android.content.Intent;
import android.net.Uri;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * "Update now" of the app update question (case 3): opens the app's store page.
 */
public final class HomeActionListener implements AbstractDialog.OnClickListener {

    public final HomeActivity activity;
    public final int type;

    public HomeActionListener(HomeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        try {
            // When no installed app handles market: links, startActivity throws; the exception is
            // only logged, so the tap just closes the dialog.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
