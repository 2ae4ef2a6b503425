package app.camera.render;

/**
 * Owner of app.camera.render.PreviewRenderer (cameraview internals); no app path reaches it.
 */
public class PreviewHost {
}
