/*
 * Plain holder pairing an orchestrator p with a target CameraState e and a boolean g.
 */
package m5;

/**
 * State change closure: ignore-errors flag g, orchestrator p, target state e (cameraview internals) used by merged library code; no app path reaches it.
 */
import com.otaliastudios.cameraview.engine.orchestrator.CameraState;

public class d_2 {
    public boolean g;
    public c_2 p;
    public CameraState e;
}
