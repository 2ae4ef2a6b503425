package loader;

/**
 * Model loader built by the merged ChartHostAdapter's LoaderFactory role (Glide internals); no app path reaches it.
 */
public class Loader {
}
