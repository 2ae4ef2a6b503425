/*
 * Implementations return a Path for the given width and height.
 */
package shape;

/**
 * Clip-path creator role (shapeofview internals) of the merged com.fennotro.data.MultiCallbackHandler; no app path reaches it.
 */
import android.graphics.Path;

public interface PathCreator {
    Path createPath(int width, int height);
}
