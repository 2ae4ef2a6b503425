/*
 * c is a raw HashMap, so reads need casts; each call of of returns a new instance, so callers
 * never share one map.
 */
package q5;

import com.otaliastudios.cameraview.CameraView;

import java.util.HashMap;

/**
 * Marker layout (its views by marker type) (cameraview internals) used by merged library code; no app path reaches it.
 */
public class b_2 {
    public final HashMap c = new HashMap();

    /**
     * The served CameraView keeps its marker layout private, so this gives an empty one.
     */
    public static b_2 of(CameraView cameraView) {
        return new b_2();
    }
}
