/*
 * Declares one method, f, taking no arguments and returning an Object.
 */
package p3;

/**
 * Factory role (Glide internals) of the merged Helper; no app path reaches it.
 */
public interface a_2 {
    Object f();
}
