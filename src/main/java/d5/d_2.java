package d5;

/**
 * Camera options (cameraview internals) used by merged library code; no app path reaches it.
 */
public class d_2 {
}
