/*
 * Mutable font descriptor: an int weight and an italic flag, 0 and false by default.
 */
package fontdata;

/**
 * Font entry read by the merged ChartHostAdapter's FontStyleReader role; no app path reaches it.
 */
public class FontEntry {
    public int weight;
    public boolean italic;
}
