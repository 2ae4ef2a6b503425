/*
 * Two public fields, String a and int f, which default to null and 0.
 */
package w;

/**
 * Font file resource entry (androidx.core font internals: a=file name, f=resource id) used by the merged Helper; no app path reaches it.
 */
public class g_2 {
    public String a;
    public int f;
}
