/*
 * Reacts to a failed location settings check for the EKYCProfile screen. If the user can fix the
 * settings, the system resolution dialog starts; if not, a toast says GPS is not enabled.
 * Completion needs no handling.
 */
package app.profile;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.data.AppUtils;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

public final class LocationSettingsListener implements OnFailureListener, OnCompleteListener {
    public final EKYCProfile profile;

    public LocationSettingsListener(EKYCProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onComplete(Task task) {
    }

    @Override
    public final void onFailure(Exception e) {

        // The failure is treated as an ApiException to read its status code; codes other than the
        // two below are ignored.
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // The outcome returns to the profile's onActivityResult under request code 1;
                    // if the intent cannot be sent, a toast is shown instead.
                    rae.startResolutionForResult(profile, 1);
                } catch (IntentSender.SendIntentException sie) {
                    AppUtils.showToast(profile, profile.getResources().getString(R.string.unable_to_execute_request));
                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                AppUtils.showToast(profile, profile.getResources().getString(R.string.gps_not_enabled));
                break;
        }
    }
}
