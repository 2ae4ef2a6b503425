/*
 * Holds a callback object a, a final monitor d and the current CameraState f; e is one shared
 * instance created when the class loads. Both a methods do nothing.
 */
package m5;

/**
 * Camera orchestrator: callback a, lock d, current state f; e is its logger (cameraview internals) used by merged library code; no app path reaches it.
 */
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;

public class c_2 {
    public static final c_2 e = new c_2();

    public Object a;
    public final Object d = new Object();
    public CameraState f;

    public static void a(c_2 orchestrator, b_2 job) {
    }

    public void a(int level, Object... data) {
    }
}
