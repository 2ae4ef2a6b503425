package androidx.fragment.app;

/**
 * Special-effects operation (androidx.fragment internals) used by merged library code; no app path reaches it.
 */
public class z1_2 {
}
