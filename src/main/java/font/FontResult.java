/*
 * Holds either a loaded Typeface with result 0, or a null typeface with a given result code; the
 * constructor used decides which.
 */
package font;

/**
 * Typeface or error code of a font load (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
import android.graphics.Typeface;

public class FontResult {
    public final Typeface typeface;
    public final int result;

    public FontResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    /**
     * Passing 0 here also gives result 0, so a null typeface, not result, is what tells this case
     * apart from a loaded one.
     */
    public FontResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
