/*
 * Turns any Throwable into something a caller can throw: an Error is rethrown at once, a
 * RuntimeException is returned as it is, and a checked exception is wrapped.
 */
package io.reactivex.internal.util;

/**
 * Exception wrapper (RxJava internals) used by merged library code (com.fennotro.data.CommonUtils); no app path reaches it.
 */
public class c_2 {
    public static RuntimeException d(Throwable error) {
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        // For example an IOException comes back as a RuntimeException whose cause is that
        // IOException; a null error gives one with no cause.
        return new RuntimeException(error);
    }
}
