package app.profile;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.PhotoCameraActivity;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;

import java.io.File;

/**
 * Carries the activity and tab index, both fixed at construction: 0 CameraActivity (documents),
 * 1 PhotoCameraActivity (the photo). A picture taken is saved to a new image file of that screen,
 * whose path goes back to the caller as "file_path" (EKYCProfile's request 101).
 */
public final class ProfileTabHolder extends CameraListener {
    public final int index;
    public final AppCompatActivity activity;

    public ProfileTabHolder(AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(PictureResult result) {
        final File file;
        try {
            file = index == 0 ? CameraActivity.createImageFile((CameraActivity) activity)
                    : PhotoCameraActivity.createImageFile((PhotoCameraActivity) activity);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        result.toFile(file, saved -> {
            if (saved != null) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("file_path", saved.getAbsolutePath()));
                activity.finish();
            }
        });
    }
}
