/*
 * Keeps one process-wide instance, created lazily by getInstance, whose DefaultTaskExecutor
 * supplies a main-looper handler for postToMainThread and the executor that diskIoExecutor
 * forwards tasks to.
 */
package app.concurrency;

import android.os.Looper;

import java.util.List;

public final class ArchTaskExecutor extends KeyEventDispatcher {

    public static final DispatchExecutor diskIoExecutor = new DispatchExecutor(1);
    public static volatile ArchTaskExecutor instance;
    public final DefaultTaskExecutor defaultTaskExecutor;

    public ArchTaskExecutor() {

        this.defaultTaskExecutor = new DefaultTaskExecutor();
    }

    public final void postToMainThread(Runnable runnable) {
        DefaultTaskExecutor defaultTaskExecutor = this.defaultTaskExecutor;

        // The handler is built lazily with double-checked locking. The unlocked test skips the
        // lock once the handler exists. The second test under the lock stops two first callers
        // from each building one.
        if (defaultTaskExecutor.mainHandler == null) {

            synchronized (defaultTaskExecutor.lock) {

                if (defaultTaskExecutor.mainHandler == null) {

                    defaultTaskExecutor.mainHandler = DefaultTaskExecutor.createAsync(Looper.getMainLooper());
                }
            }
        }
        defaultTaskExecutor.mainHandler.post(runnable);
    }

    public static ArchTaskExecutor getInstance() {

        // Same double-checked pattern as the handler. Because instance is volatile, a thread that
        // reads it as non-null also sees the fully constructed object.
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {

            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    // This class has no implementation of its own for this operation.
    @Override
    public List resolve(String hostname, List chain) {
        throw new AbstractMethodError();
    }
}
