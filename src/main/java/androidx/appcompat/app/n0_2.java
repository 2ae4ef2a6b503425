/*
 * Holds a Holder with a Toolbar and a Window.Callback, both in public fields that other code reads
 * and writes directly; it has no methods.
 */
package androidx.appcompat.app;

import android.view.Window;
import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar action bar internals (appcompat) read by the merged Helper's menu role; no app path reaches it.
 */
public class n0_2 {
    public Holder a;
    public Window.Callback b;

    /** The toolbar holder of the action bar. */
    public static class Holder {
        public Toolbar a;
    }
}
