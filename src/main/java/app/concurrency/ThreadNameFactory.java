/*
 * A ThreadFactory with two naming schemes chosen by constructor. The no-argument form names
 * threads arch_disk_io_ plus a counter starting at 0. The int form uses "FrameExecutor #" plus a
 * counter starting at 1. The AtomicInteger keeps numbers distinct across concurrent calls.
 */
package app.concurrency;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadNameFactory implements ThreadFactory {

    public final int kind;
    public final AtomicInteger threadCounter;

    // The argument only selects this constructor; it always creates the frame executor variant.
    public ThreadNameFactory(int variant) {
        this.kind = 1;
        this.threadCounter = new AtomicInteger(1);
    }

    public ThreadNameFactory() {
        this.kind = 0;
        this.threadCounter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        AtomicInteger counter = threadCounter;
        switch (this.kind) {
            case 0:
                Thread thread = new Thread(runnable);
                // getAndIncrement returns the old value, so this factory's first thread is
                // arch_disk_io_0, then arch_disk_io_1.
                thread.setName(String.format("arch_disk_io_%d", Integer.valueOf(counter.getAndIncrement())));
                return thread;
            default:
                return new Thread(runnable, "FrameExecutor #" + counter.getAndIncrement());
        }
    }
}
