/*
 * Ignores its constructor arguments; h always gives 0 and j always false, whatever entry is
 * passed.
 */
package d2;

/**
 * (owner, kind) font style reader used by the merged Helper; no app path reaches it.
 */
public class b_2 implements x.r_2 {
    public b_2(Object owner, int kind) {
    }

    @Override
    public int h(Object entry) {
        return 0;
    }

    @Override
    public boolean j(Object entry) {
        return false;
    }
}
