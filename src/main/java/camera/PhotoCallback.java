/*
 * A single callback that hands an implementer the File of a captured photo.
 */
package camera;

/**
 * Captured-photo callback role (camera internals) of the merged com.fennotro.data.MultiCallbackHandler; no app path reaches it.
 */
import java.io.File;

public interface PhotoCallback {
    void onPhotoCaptured(File file);
}
