/*
 * Callback that accepts a single value of any type.
 */
package androidx.core.util;

/**
 * Consumer (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
public interface a_2 {
    void accept(Object value);
}
