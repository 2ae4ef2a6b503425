/*
 * An immutable pair of an int status code and a families object, both fixed at construction.
 * families is untyped, so readers must cast it.
 */
package font;

/**
 * Provider result: status code and font files (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
public class FontFamilyResult {
    public final int statusCode;
    public final Object families;

    public FontFamilyResult(int statusCode, Object families) {
        this.statusCode = statusCode;
        this.families = families;
    }
}
