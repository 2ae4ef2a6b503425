/*
 * a takes no arguments, returns nothing and keeps no state.
 */
package androidx.fragment.app;

/**
 * Special-effects info (androidx.fragment internals) used by merged library code; no app path reaches it.
 */
public class n_2 {
    public void a() {
    }
}
