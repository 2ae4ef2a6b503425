/*
 * Single-method callback interface; v takes no arguments and returns nothing.
 */
package androidx.core.view;

/**
 * Invalidate hook implemented by the merged ChartHostAdapter; no app path reaches it.
 */
public interface p1_2 {
    void v();
}
