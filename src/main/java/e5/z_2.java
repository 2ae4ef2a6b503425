/*
 * Holds two public fields: an untyped e and an m5.c_2 f. Static b takes an engine, an error and a
 * fatal flag.
 */
package e5;

/**
 * Camera engine: callback e, state orchestrator f (cameraview internals) used by merged library code; no app path reaches it.
 */
public class z_2 {
    public Object e;
    public m5.c_2 f;

    public static void b(z_2 engine, Exception error, boolean fatal) {
    }
}
