/*
 * j is static, takes one operation and returns nothing.
 */
package androidx.fragment.app;

/**
 * Special-effects controller (androidx.fragment internals) used by merged library code; no app path reaches it.
 */
public class o_2 {
    public static void j(z1_2 operation) {
    }
}
