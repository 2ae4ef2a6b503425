package k2;

/**
 * (owner, kind) font style reader used by the merged Helper and TaskRunnable; no app path reaches it.
 */
public class a_2 implements x.r_2 {
    public Object d;

    public a_2(Object owner, int kind) {
        this.d = owner;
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
