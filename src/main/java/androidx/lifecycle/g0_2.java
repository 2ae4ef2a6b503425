package androidx.lifecycle;

/**
 * Marker interface of the merged ChartHostAdapter (library role); no app path reaches it.
 */
public interface g0_2 {
}
