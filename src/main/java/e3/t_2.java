package e3;

/**
 * Model loader (Glide internals) returned by the merged Helper; no app path reaches it.
 */
public class t_2 {
}
