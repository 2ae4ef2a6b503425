/*
 * Supplies a null check that returns its argument for chaining, and a null-safe equality test.
 */
package app.util;

/**
 * Null and equality checks (kotlin Intrinsics) used by the WorkManager copies (IdAndState, TagAndValue); no app path reaches them.
 */
public class Checks {
    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static boolean areEqual(Object first, Object second) {
        // Both null gives true, and only first null gives false; otherwise first.equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
