/*
 * Mutable width and height pair, both zero until assigned.
 */
package geometry;

/**
 * Width and height (cameraview Size internals) used by the camera copies; no app path reaches it.
 */
public class Bounds {
    public int width;
    public int height;
}
