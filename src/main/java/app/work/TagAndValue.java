/*
 * Pair of a required tag and a value that may be null.
 */
package app.work;

import app.util.Checks;

public final class TagAndValue {
    public final String tag;
    public final String value;

    public TagAndValue(String tag, String value) {
        // Only the tag is checked; the value may be null.
        Checks.requireNonNull(tag, "tag");
        this.tag = tag;
        this.value = value;
    }
}
