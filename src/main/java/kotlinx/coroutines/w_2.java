/*
 * Hands an exception to the current thread's uncaught-exception handler; the coroutine context is
 * not used.
 */
package kotlinx.coroutines;

/**
 * Hands an unhandled coroutine exception to the current thread's uncaught-exception handler (kotlin internals) used by com.fennotro.data.CommonUtils.handleCoroutineException; no app path reaches it.
 */
import kotlin.coroutines.CoroutineContext;

public class w_2 {
    public static void a(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        // When no handler is set, getUncaughtExceptionHandler returns the thread's group, so a
        // live current thread always has one.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
