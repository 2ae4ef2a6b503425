/*
 * b returns 0 on every call, and the class holds no state.
 */
package androidx.emoji2.text.flatbuffer;

/**
 * Metadata list (b: its length) (emoji2 internals) of app.work.ApiResponseHandler's metadata-repo role; no app path reaches it.
 */
public class b_2 {
    public int b() {
        return 0;
    }
}
