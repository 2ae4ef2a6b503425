/*
 * Drives the library's scanner view from a test. install registers one shadow back camera and must
 * run before a screen opens the camera. show finds the scanner's camera by reflection and its
 * preview by a tree search, starts the preview by hand and feeds it one NV21 frame built by frame.
 * tapEndIcon fakes a tap near a field's right edge, where the screens put their scan icon.
 */
package com.fennotro;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's back camera under the app's QR scanner screens (the served me.dm7 scanner view): a
 * test installs it, then holds a QR code made of a text in front of it; the camera delivers one
 * preview frame to the scanner, which decodes it with zxing and calls the screen's handler.
 */
public final class ScannerCamera {

    private ScannerCamera() {
    }

    /** The phone has one back camera, mounted as phones mount it (rotated 90 degrees). */
    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * Waits until the scanner has opened the camera, lets its preview start (the system's surface
     * callback, which Robolectric's SurfaceHolder doesn't make) and shows it a QR code of the text.
     */
    public static void show(ZXingScannerView scanner, String text) {
        // Both are needed: the camera to read the preview size, and the preview view to start it.
        AppTest.waitFor(() -> camera(scanner) != null && preview(scanner) != null);
        Camera camera = camera(scanner);
        // Starts the preview directly, because Robolectric never fires the surface callback that
        // would start it.
        preview(scanner).showCameraPreview();
        // Runs what the preview start posted to the main looper before a frame is delivered.
        ShadowLooper.idleMainLooper();
        // The frame has to match the size the camera reports, since the scanner reads the bytes as
        // a frame of that size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
        // The scanner hands its result to the screen on the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the scan icon at the end of a field (the screens open their scanner so). */
    public static void tapEndIcon(android.widget.TextView field) {
        long now = android.os.SystemClock.uptimeMillis();
        // The tap lands 4 pixels left of field.getRight(), at half the field's height. The UP
        // event comes 50 ms after DOWN, and the two events make one tap.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                field.getRight() - 4, field.getHeight() / 2f, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP,
                field.getRight() - 4, field.getHeight() / 2f, 0);
        field.dispatchTouchEvent(down);
        field.dispatchTouchEvent(up);
    }

    private static Camera camera(ZXingScannerView scanner) {
        // mCameraWrapper is a private field of the library's view, so it is read by reflection. It
        // is null until the scanner has opened the camera.
        CameraWrapper wrapper = ReflectionHelpers.getField(scanner, "mCameraWrapper");
        return wrapper == null ? null : wrapper.mCamera;
    }

    /**
     * Depth-first search that returns the first CameraPreview in the view tree, or null if there
     * is none.
     */
    private static CameraPreview preview(View view) {
        if (view instanceof CameraPreview) {
            return (CameraPreview) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CameraPreview found = preview(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An NV21 preview frame: a white scene with the QR code in its middle. */
    static byte[] frame(String text, int width, int height) {
        // NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes.
        // For example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 paints the whole scene white.
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        // Chroma 128 means no colour, so the frame is plain greyscale.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        try {
            // The code's side is half the shorter dimension, 240 for 640x480, which leaves a white
            // border around it.
            int side = Math.min(width, height) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            // Centres the code: for 640x480, left = (640-240)/2 = 200 and top = (480-240)/2 = 120.
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Only dark modules are written, as luma 0 at row (top+y), column (left+x).
                    // The chroma plane is left untouched.
                    if (code.get(x, y)) {
                        frame[(top + y) * width + left + x] = 0;
                    }
                }
            }
        } catch (Exception e) {
            // If the text cannot be encoded, the test fails.
            throw new AssertionError(e);
        }
        return frame;
    }
}
