/*
 * Declares two reads on an untyped entry, one giving an int and one a boolean.
 */
package x;

/**
 * Reads weight (h) and italic (j) of a font entry for the merged Helper's selectBestMatch; no app path reaches it.
 */
public interface r_2 {
    int h(Object entry);

    boolean j(Object entry);
}
