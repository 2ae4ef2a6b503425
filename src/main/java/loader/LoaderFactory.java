/*
 * Builds a Loader from a LoaderRegistry in one call.
 */
package loader;

/**
 * Model-loader factory role of the merged ChartHostAdapter (Glide internals); no app path reaches it.
 */
public interface LoaderFactory {
    Loader build(LoaderRegistry registry);
}
