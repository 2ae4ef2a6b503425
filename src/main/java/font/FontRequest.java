package font;

/**
 * Font request (androidx.core font loading internals) used by the font package; no app path reaches it.
 */
public class FontRequest {
}
