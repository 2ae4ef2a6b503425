package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Counters {
    /**
     * A compile-time constant, so reading it does not run the static block.
     */
    public static final int START = 0;

    static {
        // The instance is created but not kept.
        new AtomicInteger(1);
    }
}
