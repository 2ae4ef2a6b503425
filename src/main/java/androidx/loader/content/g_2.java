/*
 * call returns null for every instance, so any Future or executor running this Callable yields a
 * null result.
 */
package androidx.loader.content;

import java.util.concurrent.Callable;

/**
 * (kind, owner, runnable) task scheduled by app.camera.state.CameraStateMachine.runWhenAtLeast; no app path reaches it.
 */
public class g_2 implements Callable {
    public g_2(int kind, Object owner, Runnable runnable) {
    }

    @Override
    public Object call() {
        return null;
    }
}
