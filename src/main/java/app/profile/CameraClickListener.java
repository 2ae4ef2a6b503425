/*
 * Handles clicks on the camera screen's buttons, acting by the option fixed at construction: 0
 * takes a picture, 1 switches to the front lens, and any other value switches to the back lens.
 */
package app.profile;

import android.view.View;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.fennotro.profile.PhotoCameraActivity;

public final class CameraClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each instance always performs the same one of the three actions.
     */
    public final int option;
    public final PhotoCameraActivity activity;

    public CameraClickListener(PhotoCameraActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (option) {
            case 0:
                CameraView cameraView = activity.cameraView;
                // takePicture queues the capture through the camera engine's orchestrator under
                // state BIND, with the current metering flag.
                cameraView.takePicture();
                break;
            case 1:
                // Hiding the front button and showing the back one leaves only the switch to the
                // lens not in use.
                activity.frontButton.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.VISIBLE);
                activity.cameraView.setFacing(Facing.FRONT);
                break;
            default:
                activity.frontButton.setVisibility(View.VISIBLE);
                activity.backButton.setVisibility(View.GONE);
                activity.cameraView.setFacing(Facing.BACK);
                break;
        }
    }
}
