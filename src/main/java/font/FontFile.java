/*
 * Mutable holder of one int result code, which is zero until set.
 */
package font;

/**
 * Font file info (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
public class FontFile {
    public int resultCode;
}
