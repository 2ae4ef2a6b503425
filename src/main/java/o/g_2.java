/*
 * A Comparator whose compare always returns 0, so every pair counts as equal and a stable sort
 * keeps the input order; the constructor keeps neither argument.
 */
package o;

/**
 * Provider priority comparator (grpc provider-loading internals) used by com.fennotro.data.CommonUtils.loadProviders; no app path reaches it.
 */
import java.util.Comparator;

public class g_2 implements Comparator {
    public g_2(w5.c_2 priorityAccessor, int kind) {
    }

    @Override
    public int compare(Object first, Object second) {
        return 0;
    }
}
