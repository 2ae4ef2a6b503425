/*
 * Keeps a static list d shared by every instance. Each instance also has a SparseArray and a
 * WeakReference, and the weak reference does not keep its target alive.
 */
package androidx.core.view;

/**
 * Unhandled-key-event manager: captured views b, last event c; d the views with listeners (androidx.core ViewCompat unhandled-key internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class d1_2 {
    public static final ArrayList d = new ArrayList();

    public SparseArray b;
    public WeakReference c;

    public static void b(View view) {
    }
}
