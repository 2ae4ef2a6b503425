/*
 * Runs one action of an image dialog on the Profile screen, chosen by the option fixed at
 * construction; each action dismisses the dialog first. For the pan, photo, aadhaar and
 * aadhaarBack slots, one option empties the image and shows its layout, and another re-clicks that
 * layout. Option 4 opens the camera and option 5 the gallery, each only when its permission is
 * already granted. Otherwise the permission is requested under request code 6874 or 7844.
 */
package app.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

public final class ProfilePhotoClickListener implements View.OnClickListener {
    /**
     * Options: 0–1 pan, 2–3 photo, 4 camera, 5 gallery, 6–7 aadhaar, 8 clears aadhaarBack; any
     * other value re-clicks aadhaarBackLayout. Unlike the EKYCProfile listener, none of the
     * options only closes the dialog.
     */
    public final int option;
    public final com.fennotro.profile.Profile profile;
    public final AlertDialog dialog;

    public ProfilePhotoClickListener(com.fennotro.profile.Profile profile, AlertDialog dialog, int option) {
        this.option = option;
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0:
                dialog.dismiss();
                // Removing the drawable and showing the layout returns the pan slot to its empty
                // state, ready to be picked again.
                profile.panImage.setImageDrawable(null);
                profile.panLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                dialog.dismiss();
                // performClick fires the layout's own click listener, as though the user had
                // tapped it.
                profile.panLayout.performClick();
                break;

            case 2:
                dialog.dismiss();
                profile.photoImage.setImageDrawable(null);
                profile.photoLayout.setVisibility(View.VISIBLE);
                break;

            case 3:
                dialog.dismiss();
                profile.photoLayout.performClick();
                break;

            case 4:
                dialog.dismiss();
                if (ContextCompat.checkSelfPermission(profile, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale answer is discarded, and the camera permission is requested in
                    // any case under code 6874.
                    ActivityCompat.shouldShowRequestPermissionRationale(profile, Manifest.permission.CAMERA);
                    ActivityCompat.requestPermissions(profile, new String[]{Manifest.permission.CAMERA}, 6874);
                } else {
                    int defaultValue = com.fennotro.profile.Profile.DEFAULT_INDEX;
                    profile.openCamera();
                }
                break;

            case 5:
                dialog.dismiss();
                String readImagePermission;

                // Android 13 (API 33) and later need READ_MEDIA_IMAGES for images; earlier
                // versions use READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    readImagePermission = Manifest.permission.READ_MEDIA_IMAGES;
                } else {
                    readImagePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
                }

                if (ContextCompat.checkSelfPermission(profile, readImagePermission) != PackageManager.PERMISSION_GRANTED) {
                    // The permission is requested again whether or not a rationale applies
                    if (ActivityCompat.shouldShowRequestPermissionRationale(profile, readImagePermission)) {
                        ActivityCompat.requestPermissions(profile, new String[]{readImagePermission}, 7844);
                    } else {
                        ActivityCompat.requestPermissions(profile, new String[]{readImagePermission}, 7844);
                    }
                } else {
                    int defaultValue = com.fennotro.profile.Profile.DEFAULT_INDEX;
                    // ACTION_PICK over external images opens a gallery chooser, and its result
                    // comes back under request code 100.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    profile.startActivityForResult(intent, 100);
                }
                break;

            case 6:
                dialog.dismiss();
                profile.aadhaarImage.setImageDrawable(null);
                profile.aadhaarLayout.setVisibility(View.VISIBLE);
                break;

            case 7:
                dialog.dismiss();
                profile.aadhaarLayout.performClick();
                break;

            case 8:
                dialog.dismiss();
                profile.aadhaarBackImage.setImageDrawable(null);
                profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                break;

            default:
                dialog.dismiss();
                profile.aadhaarBackLayout.performClick();
                break;
        }
    }
}
