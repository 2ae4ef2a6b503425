/*
 * Uncaught-exception handler whose owner is the Application. Each crash goes to Crashlytics first,
 * then to the handler the Application stored in defaultExceptionHandler.
 */
package androidx.appcompat.app;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.fennotro.data.Application;

/**
 * The app's uncaught-exception handler (case 2). The crash is reported, then passed on to the
 * handler that was in place before the app installed this one.
 */
public final class s_2 implements Thread.UncaughtExceptionHandler {

    public final Object owner;
    public final int type;

    public s_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Recording is wrapped so that a failure inside Crashlytics cannot stop the crash from
        // reaching the previous handler.
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Thread.UncaughtExceptionHandler previous = ((Application) owner).defaultExceptionHandler;
        // If no previous handler was stored, the method returns after recording, and nothing else
        // handles the crash.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
