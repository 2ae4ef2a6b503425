/*
 * Holds a fixed tag set at construction; log accepts a level and message parts and discards them.
 */
package logging;

/**
 * Tagged logger (cameraview CameraLogger internals) of the camera copies (PreviewRenderer, TaskDispatcher); no app path reaches it.
 */
public class Dispatcher {
    public final String tag;

    public Dispatcher(String tag) {
        this.tag = tag;
    }

    public void log(int level, Object... message) {
    }
}
