/*
 * Handles taps on the number field's right-side icon: if contacts permission is missing it
 * requests it, otherwise it asks the Service screen to open its contact picker.
 */
package app.listadapters;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennotro.home.Service;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Listens for touches on the contact picker icon of the number field. */
public final class ContactPickerTouchListener implements View.OnTouchListener {

	public final Service service;
	public final EditText searchField;

	public ContactPickerTouchListener(Service serv, EditText searchField) {
		super();
		this.service = serv;
		this.searchField = searchField;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only an ACTION_UP at or right of the field's right edge minus the width of its right
			// compound drawable (index 2) counts as an icon tap. The field must have that
			// drawable, since its bounds are read without a check.
			if (event.getRawX() >= (searchField.getRight() - searchField.getCompoundDrawables()[2].getBounds().width())) {
				/* Make sure READ_CONTACTS permission is granted */
				int hasPermission = ContextCompat.checkSelfPermission(service,
						Manifest.permission.READ_CONTACTS);
				if (hasPermission != PackageManager.PERMISSION_GRANTED) {
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(service, Manifest.permission.READ_CONTACTS);
					String[] permissions = {Manifest.permission.READ_CONTACTS};
					if (showRationale) {
						// The permission result comes back to the service activity's permission
						// callback with request code 6571.
						ActivityCompat.requestPermissions(service, permissions, 6571);
					} else {
						ActivityCompat.requestPermissions(service, permissions, 6571);
					}
				} else {
					int pickContact = Service.NO_REQUEST;
					service.openContactPicker();
				}
				// Returning true consumes the icon tap; every other touch returns false, so the
				// field keeps its normal handling.
				return true;
			}
		}
		return false;
	}

}
