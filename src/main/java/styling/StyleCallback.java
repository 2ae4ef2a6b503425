/*
 * One method receives a StyleTarget; the other returns a Path for a width and height.
 */
package styling;

/**
 * Styling result and cut-corner clip-path roles (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
import android.graphics.Path;

public interface StyleCallback {
    void onResult(StyleTarget styleTarget);

    Path buildCutCornerPath(int width, int height);
}
