/*
 * Extends v_2 with public fields for a capture request builder, a capture session and the current
 * Flash mode. Static h0 wraps a CameraAccessException in an unchecked RuntimeException, so callers
 * can rethrow it without declaring it.
 */
package e5;

/**
 * Camera2 engine (cameraview internals) used by merged library code; no app path reaches it.
 */
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.otaliastudios.cameraview.controls.Flash;

public class s_2 extends v_2 {
    public CaptureRequest.Builder l0;
    public CameraCaptureSession k0;
    public Flash z;

    public static RuntimeException h0(CameraAccessException e) {
        return new RuntimeException(e);
    }

    /**
     * Takes the builder to update and the previous Flash, and reports the outcome as a boolean.
     */
    public boolean a0(CaptureRequest.Builder builder, Flash oldFlash) {
        return false;
    }

    public void d0() {
    }
}
