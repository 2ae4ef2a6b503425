/*
 * Lazily creates one Handler on the main looper and returns that same instance on every later
 * call.
 */
package mainthread;

/**
 * Main-thread handler (arch-core executor internals) of app.concurrency.ArchTaskExecutor and DispatchExecutor; no app path reaches it.
 */
import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler handler;

    /**
     * Synchronized on the class, so two first calls from different threads can't each create a
     * Handler.
     */
    public static synchronized Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
