package a3;

/**
 * Encoder options (Glide internals) passed to the merged Helper; no app path reaches it.
 */
public class h_2 {
}
