/*
 * Width and height as public mutable ints, with no checks.
 */
package v5;

/**
 * Size (cameraview internals) matched by app.gradient.GradientParser; no app path reaches it.
 */
public class Bounds {
    public int width;
    public int height;
}
