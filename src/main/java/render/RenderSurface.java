package render;

/**
 * Render surface (egloo internals) of gl.filter.GlFilterBase; no app path reaches it.
 */
public class RenderSurface {
}
