/*
 * Implementations read a weight and an italic flag from an untyped entry.
 */
package typeface;

/**
 * Reads weight and italic from a font entry; a role of the merged ChartHostAdapter that no app path reaches.
 */
public interface FontStyleReader {
    int getWeight(Object entry);

    boolean isItalic(Object entry);
}
