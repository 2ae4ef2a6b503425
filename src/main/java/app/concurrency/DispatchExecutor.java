/*
 * An Executor whose behaviour is fixed by the kind given at construction. Kind 1 hands the task to
 * the shared ArchTaskExecutor's background executor. Kind 3 posts it to the main-thread handler.
 * Every other kind, including 2 and 4, runs it at once on the calling thread.
 */
package app.concurrency;

import java.util.concurrent.Executor;

import mainthread.MainThreadHandler;

public final class DispatchExecutor implements Executor {

    public final int kind;

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 1:
                // getInstance is called for each task, so the singleton is created on the first
                // kind-1 execute if nothing made it earlier.
                ArchTaskExecutor archTaskExecutor = ArchTaskExecutor.getInstance();

                DefaultTaskExecutor defaultTaskExecutor = archTaskExecutor.defaultTaskExecutor;
                defaultTaskExecutor.executor.execute(runnable);
                return;
            case 2:
                runnable.run();
                return;
            case 3:
                MainThreadHandler.get().post(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }

    public DispatchExecutor(int i) {
        this.kind = i;
    }
}
