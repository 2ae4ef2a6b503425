/*
 * One apply method maps an Object to an Object; implementations define the mapping.
 */
package transform;

/**
 * List-sorting function role (library internals) of the merged com.fennotro.data.MultiCallbackHandler; no app path reaches it.
 */
public interface Transformer {
    Object apply(Object value);
}
