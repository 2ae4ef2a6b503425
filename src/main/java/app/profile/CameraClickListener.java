package app.profile;

import android.view.View;

import camera.PictureOptions;
import camera.engine.CameraController;
import camera.engine.PictureCapture;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;
import com.fennotro.profile.PhotoCameraActivity;

/**
 * Option 0 takes a picture, 1 switches to the front camera, and anything else to the back camera.
 */
public final class CameraClickListener implements View.OnClickListener {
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
                PictureOptions options = new PictureOptions();
                // The capture is queued through the controller's orchestrator under state BIND,
                // with the current flip flag.
                CameraController controller = cameraView.A;
                boolean flip = controller.isCameraFlip;
                PictureCapture callback = new PictureCapture(controller, options, flip, 0);
                CameraState state = CameraState.BIND;
                controller.orchestrator.execute("take picture", state, callback);
                break;
            case 1:
                // Only the button for the other facing stays visible.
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
