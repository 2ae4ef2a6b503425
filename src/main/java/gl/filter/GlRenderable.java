package gl.filter;

/**
 * Marker interface of gl.filter.GlFilterBase (cameraview filter internals); no app path reaches it.
 */
public interface GlRenderable {
}
