/*
 * onFontRetrieved has an empty body; subclasses override it to use the Typeface.
 */
package w;

import android.graphics.Typeface;

/**
 * Font callback (androidx.core font internals) used by the merged Helper and TaskRunnable; no app path reaches it.
 */
public class o_2 {
    public void onFontRetrieved(Typeface typeface) {
    }
}
