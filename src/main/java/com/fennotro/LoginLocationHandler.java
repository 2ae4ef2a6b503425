/*
 * Groups the login screen's location callbacks with its exit dialog action. The failure handler
 * turns a location-settings error into either the system resolution prompt or a toast, while the
 * dialog click leaves for the home screen and ends the process. Completion and success are
 * accepted but ignored.
 */
package com.fennotro;

import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.data.AppUtils;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class LoginLocationHandler implements OnCompleteListener, OnFailureListener, AbstractDialog.OnClickListener, OnSuccessListener {
    public final LoginActivity activity;

    public LoginLocationHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface action, int which) {
        action.dismiss();

        // Send the user to the home screen and end the process
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        // finish alone would leave the process alive; System.exit ends it right after the home
        // intent is sent.
        System.exit(0);
    }

    /**
     * The int argument is ignored, so instances from either constructor behave the same.
     */
    public LoginLocationHandler(LoginActivity activity, int dummyMarker) {
        this.activity = activity;
    }

    public void onComplete(Task task) {
    }

    public void onFailure(Exception exception) {
        // Expects every failure to be an ApiException, or the cast throws; status codes other than
        // the two below do nothing.
        switch (((ApiException) exception).getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ((ResolvableApiException) exception).startResolutionForResult(activity, 100);
                } catch (IntentSender.SendIntentException sendIntentException) {
                    AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_execute_request));
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String message = activity.getResources().getString(R.string.gps_not_enabled);
                AppUtils.showToast(activity, message);
                break;
        }
    }

    public void onSuccess(Object object) {
    }
}
