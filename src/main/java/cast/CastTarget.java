/*
 * The private constructor keeps any code outside the class from creating an instance.
 */
package cast;

/**
 * Marker type of FormHelpers.requireNull: no value of it is ever created, so callers only pass null.
 */
public final class CastTarget {

    private CastTarget() {
    }
}
