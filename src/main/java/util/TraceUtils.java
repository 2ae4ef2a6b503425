/*
 * start and stop have empty bodies, so calling them has no effect.
 */
package util;

/**
 * Trace section markers (grpc internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
public class TraceUtils {
    public static void start() {
    }

    public static void stop() {
    }
}
