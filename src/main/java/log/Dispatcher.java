/*
 * Keeps a fixed tag string, set once at construction, and nothing else.
 */
package log;

/**
 * Tagged logger (cameraview internals) of gl.filter.GlFilterBase; no app path reaches it.
 */
public class Dispatcher {
    public final String tag;

    public Dispatcher(String tag) {
        this.tag = tag;
    }
}
