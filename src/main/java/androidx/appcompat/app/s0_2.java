/*
 * Exposes one public View field for other code to read; it has no methods.
 */
package androidx.appcompat.app;

import android.view.View;

/**
 * Appcompat internal holding a view (d_3) that the merged ChartHostAdapter invalidates; no app path reaches it.
 */
public class s0_2 {
    public View d_3;
}
