/*
 * Plain holder of a thread, handler and executor; all three start null and are set by whoever uses
 * it.
 */
package com.otaliastudios.cameraview.internal;

/**
 * Worker handler: thread b, handler c, executor d (cameraview internals) used by merged library code; no app path reaches it.
 */
import android.os.Handler;

import java.util.concurrent.Executor;

public class m_2 {
    public Thread b;
    public Handler c;
    public Executor d;
}
