package e3;

/**
 * Multi-model-loader factory (Glide internals) passed to the merged Helper; no app path reaches it.
 */
public class z_2 {
}
