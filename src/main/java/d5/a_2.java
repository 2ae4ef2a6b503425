/*
 * listeners builds a new empty list on every call, so anything added to it reaches neither the
 * CameraView nor the next caller.
 */
package d5;

import com.otaliastudios.cameraview.CameraView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera listener (cameraview internals) used by merged library code; no app path reaches it.
 */
public class a_2 {
    /**
     * The served CameraView keeps its listeners private, so this gives an empty list.
     */
    public static CopyOnWriteArrayList<a_2> listeners(CameraView cameraView) {
        return new CopyOnWriteArrayList<>();
    }
}
