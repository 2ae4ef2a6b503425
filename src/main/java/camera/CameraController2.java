/*
 * The static dispatchError takes a controller, an exception and an engine flag, and its body is
 * empty.
 */
package camera;

/**
 * Camera engine (cameraview internals) whose errors the merged ChartHostAdapter reports; no app path reaches it.
 */
public class CameraController2 {
    public static void dispatchError(CameraController2 controller, Exception exception, boolean fromEngine) {
    }
}
