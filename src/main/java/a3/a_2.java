/*
 * Declares one method, l, taking data, a target file and h_2 options and returning a boolean.
 */
package a3;

import java.io.File;

/**
 * Encoder role (Glide internals) of the merged Helper; no app path reaches it.
 */
public interface a_2 {
    boolean l(Object data, File file, h_2 options);
}
