package loader;

/**
 * Loader registry passed to LoaderFactory.build (Glide internals); no app path reaches it.
 */
public class LoaderRegistry {
}
