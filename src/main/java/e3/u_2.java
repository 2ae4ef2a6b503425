/*
 * Single-method factory whose t builds a t_2 from a z_2.
 */
package e3;

/**
 * Model-loader factory role (Glide internals) of the merged Helper; no app path reaches it.
 */
public interface u_2 {
    t_2 t(z_2 factory);
}
