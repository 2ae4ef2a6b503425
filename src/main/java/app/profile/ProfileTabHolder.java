package app.profile;

import androidx.appcompat.app.AppCompatActivity;

import com.otaliastudios.cameraview.CameraListener;

/**
 * Carries the activity and tab index, both fixed at construction.
 */
public final class ProfileTabHolder extends CameraListener {
    public final int index;
    public final AppCompatActivity activity;

    public ProfileTabHolder(AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }
}
