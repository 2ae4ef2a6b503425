/*
 * Implementations say whether a given Bounds is accepted.
 */
package v5;

/**
 * Size selector role of app.gradient.GradientParser (cameraview internals); no app path reaches it.
 */
public interface ValueParser {
    boolean matches(Bounds bounds);
}
