/*
 * Attaches one throwable to another as a suppressed exception, skipping the case where both are
 * the same object.
 */
package kotlin;

/**
 * Adds a suppressed exception (kotlin ExceptionsKt.addSuppressed) (kotlin internals) used by com.fennotro.data.CommonUtils.handleCoroutineException; no app path reaches it.
 */
public class d_2 {
    public static void a(Throwable target, Throwable suppressed) {
        // Throwable.addSuppressed throws IllegalArgumentException on self-suppression, so this
        // check turns that case into a no-op.
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }
}
