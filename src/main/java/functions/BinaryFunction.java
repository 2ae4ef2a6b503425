/*
 * Untyped two-argument function: apply maps a first and a second Object to a result.
 */
package functions;

/**
 * Two-argument function (library internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
public interface BinaryFunction {
    Object apply(Object first, Object second);
}
