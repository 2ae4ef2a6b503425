/*
 * Reacts to location-settings checks and to a dialog button for a Service screen. A dialog click
 * closes the dialog and opens the EKYCProfile screen with is_qr_view set. A failed settings check
 * either launches the system prompt to turn location on or shows a toast saying why it can't.
 */
package app.listadapters;

import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.data.AppUtils;
import com.fennotro.home.Service;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class GpsResolveListener implements AbstractDialog.OnClickListener, OnCompleteListener, OnFailureListener {

	public final Service service;

	public GpsResolveListener(Service service) {
		this.service = service;
	}

	@Override
	public void onClick(final DialogInterface onResolution, int which) {
		onResolution.dismiss();
		Intent intent = new Intent(service, EKYCProfile.class);
		intent.putExtra("is_qr_view", true);
		service.startActivity(intent);
	}

	@Override
	public void onFailure(@androidx.annotation.NonNull Exception ex) {
		// The failure must be an ApiException, since it is cast without a check.
		int statusCode = ((ApiException) ex).getStatusCode();
		final AppCompatActivity activity = service;
		String message = null;
		switch (statusCode) {
			case LocationSettingsStatusCodes
					.RESOLUTION_REQUIRED:
				// Location Not Enabled, show the prompt
				try {
					// Show the dialog by calling startResolutionForResult().
					ResolvableApiException rae = (ResolvableApiException) ex;
					// The user's answer is delivered to the activity's onActivityResult with
					// request code 100.
					rae.startResolutionForResult(activity, 100);
				} catch (IntentSender.SendIntentException sie) {
					// If the prompt cannot be launched, this message is shown instead.
					message = activity.getResources().getString(R.string.unable_to_execute_request);
				}
				break;
			case LocationSettingsStatusCodes
					.SETTINGS_CHANGE_UNAVAILABLE:
				message = activity.getResources().getString(R.string.gps_not_enabled);
				break;
		}
		// Status codes other than the two handled leave message null, so nothing is shown.
		if (message != null) {
			AppUtils.showToast(activity, message);
		}
	}

	@Override
	public void onComplete(@NonNull Task task) {

	}

}
