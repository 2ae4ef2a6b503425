package app.camera.state;

/**
 * Callback type of TaskDispatcher, implemented by the merged ChartHostAdapter; no app path reaches it.
 */
public interface DispatcherCallback {
}
