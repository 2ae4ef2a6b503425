package androidx.core.util;

/**
 * Pool type (androidx.core internals) held in a Pair by the merged Helper; no app path reaches it.
 */
public class d_2 {
}
