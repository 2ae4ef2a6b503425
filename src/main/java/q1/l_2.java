/*
 * Method z accepts a FontResult and returns without using it.
 */
package q1;

/**
 * Font result receiver (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
import font.FontResult;

public class l_2 {
    public void z(FontResult result) {
    }
}
