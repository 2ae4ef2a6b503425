/*
 * Wraps a single b_2 source in a final field set once.
 */
package okio;

/**
 * Buffered source (grpc internals) used by merged library code; no app path reaches it.
 */
public class r_2 {
    public final b_2 source;

    public r_2(b_2 source) {
        this.source = source;
    }
}
