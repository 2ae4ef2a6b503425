/*
 * Built from an owner object, which the empty constructor does not keep.
 */
package c3;

/**
 * Glide internal built by the merged Helper; no app path reaches it.
 */
public class f_2 {
    public f_2(Object owner) {
    }
}
