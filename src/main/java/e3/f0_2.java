/*
 * A t_2 subtype, constructed from an e0_2 factory.
 */
package e3;

/**
 * URI model loader (Glide internals) built by the merged Helper; no app path reaches it.
 */
public class f0_2 extends t_2 {
    public f0_2(e0_2 factory) {
    }
}
