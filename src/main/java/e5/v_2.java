/*
 * Extends z_2 with a public Facing field S. c reports false for every Facing it is given.
 */
package e5;

/**
 * Camera base engine (cameraview internals) used by merged library code; no app path reaches it.
 */
import com.otaliastudios.cameraview.controls.Facing;

public class v_2 extends z_2 {
    public Facing S;

    public boolean c(Facing facing) {
        return false;
    }

    public void o() {
    }
}
