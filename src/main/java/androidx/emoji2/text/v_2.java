/*
 * Holds no fields; a accepts metadata with a start and an end and returns nothing.
 */
package androidx.emoji2.text;

/**
 * Emoji node tree (emoji2 internals) of app.work.ApiResponseHandler's metadata-repo role; no app path reaches it.
 */
public class v_2 {
    public v_2(int size) {
    }

    public void a(q_2 metadata, int start, int end) {
    }
}
