/*
 * Holds one public, mutable Uri field, a, set by whoever uses it.
 */
package c0;

import android.net.Uri;

/**
 * Font file entry (androidx.core font internals) chosen by the merged Helper; no app path reaches it.
 */
public class j_2 {
    public Uri a;
}
