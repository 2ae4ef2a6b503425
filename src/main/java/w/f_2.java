/*
 * Holds only the array a of g_2 entries, which is null until assigned.
 */
package w;

/**
 * Font family resource entry (androidx.core font internals: a=entries) used by the merged Helper; no app path reaches it.
 */
public class f_2 {
    public g_2[] a;
}
