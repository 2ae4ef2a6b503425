/*
 * The constructor keeps neither the repo nor the index it receives, and b and c both return 0 for
 * every instance.
 */
package androidx.emoji2.text;

/**
 * Emoji metadata (b: codepoints length, c: id) (emoji2 internals) of app.work.ApiResponseHandler's metadata-repo role; no app path reaches it.
 */
public class q_2 {
    public q_2(Object repo, int index) {
    }

    public int b() {
        return 0;
    }

    public int c() {
        return 0;
    }
}
