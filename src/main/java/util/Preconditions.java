/*
 * checkNotNull returns its argument, so it can wrap an expression; checkNotNull(null, "id") throws
 * "id must not be null". areEqual treats two nulls as equal.
 */
package util;

/**
 * Null and equality checks (kotlin Intrinsics) used by the WorkManager copies (ApiCallbackHandler, WorkGenerationalId, WorkName).
 */
public class Preconditions {
    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
