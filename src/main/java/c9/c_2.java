/*
 * Holds the first and last bounds; f, whose first value 1 lies above its last value 0, is the
 * shared empty instance.
 */
package c9;

/**
 * Int range (f: the empty range) (kotlin internals) used by merged library code; no app path reaches it.
 */
public class c_2 {
    public static final c_2 f = new c_2(1, 0);

    public final int first;
    public final int last;

    public c_2(int first, int last) {
        this.first = first;
        this.last = last;
    }
}
