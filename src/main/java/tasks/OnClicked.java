/*
 * Handles one choice in a profile image menu. The dialog is dismissed, then the type fixed at
 * construction picks between clearing an image, restarting an upload through the screen's own
 * handler, or fetching a new image. Camera and gallery choices check permission first; when it is
 * missing they only request it, so the screen's permission result has to continue the action.
 */
package tasks;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.profile.Profile;

/**
 * Choices of the profile image menus. Remove (PAN 0, photo 2, Aadhaar front 6, Aadhaar back 8)
 * clears the image and shows its upload row again; change (1, 3, 7, 9) starts that image's
 * upload again. The source menu takes a photo (4) or picks one from the gallery (5). Every choice
 * closes the menu first.
 */
public final class OnClicked implements View.OnClickListener {

    public final Profile activity;
    public final AlertDialog dialog;
    public final int type;

    public OnClicked(Profile activity, AlertDialog dialog, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the switch closes the menu even when the choice starts another
        // activity or only requests a permission.
        dialog.dismiss();
        switch (type) {
            case 0:
                removeImage(activity.panImage, activity.panLayout);
                break;
            case 1:
                // The tapped menu view is passed as the click view, so the upload handler receives
                // it rather than its own button.
                activity.onPANUploadClick(view);
                break;
            case 2:
                removeImage(activity.photoImage, activity.photoLayout);
                break;
            case 3:
                activity.onPhotoUploadClick(view);
                break;
            case 4:
                // The camera result comes back through the screen; without the permission it is
                // asked for under 6874, whose result opens the camera.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 6874);
                } else {
                    activity.openCamera();
                }
                break;
            case 5:
                // The gallery pick returns as request 100; below Android 13 reading images needs
                // READ_EXTERNAL_STORAGE, asked for under 7844.
                if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 7844);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                }
                break;
            case 6:
                removeImage(activity.aadhaarImage, activity.aadhaarLayout);
                break;
            case 7:
                activity.onAadhaarUploadClick(view);
                break;
            case 8:
                removeImage(activity.aadhaarBackImage, activity.aadhaarBackLayout);
                break;
            // Any type not matched above, 9 included, restarts the Aadhaar back upload.
            default:
                activity.onAadhaarBackUploadClick(view);
                break;
        }
    }

    /**
     * Only the drawable is cleared and the upload row shown; the image view's own visibility is
     * left as it was.
     */
    private static void removeImage(ImageView image, LinearLayout uploadRow) {
        image.setImageDrawable(null);
        uploadRow.setVisibility(View.VISIBLE);
    }
}
