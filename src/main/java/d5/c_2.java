/*
 * a accepts a level and any data and discards both.
 */
package d5;

/**
 * Camera logger (cameraview internals) used by merged library code; no app path reaches it.
 */
public class c_2 {
    public void a(int level, Object... data) {
    }
}
