/*
 * Holds a lock, a four-thread fixed pool and a volatile handler slot, so a handler stored by one
 * thread is seen by the others.
 */
package app.concurrency;

/**
 * Disk-IO pool and lazily made main-thread handler (arch-core executor internals) of app.concurrency.ArchTaskExecutor and DispatchExecutor; no app path reaches it.
 */
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultTaskExecutor {
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public volatile Handler mainHandler;

    public static Handler createAsync(Looper looper) {
        // From API 28 the handler is created async, so its messages are not held back by
        // synchronization barriers; older versions get a plain Handler.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
