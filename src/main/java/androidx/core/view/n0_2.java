/*
 * Static helper that reports whether the given view is attached to a window; a null view throws.
 */
package androidx.core.view;

/**
 * Attached-to-window check (androidx.core ViewCompat unhandled-key internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
import android.view.View;

public class n0_2 {
    public static boolean b(View view) {
        return view.isAttachedToWindow();
    }
}
