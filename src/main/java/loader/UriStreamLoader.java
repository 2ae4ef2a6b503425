/*
 * A Loader built from a URI fetcher factory, which its constructor does not keep.
 */
package loader;

/**
 * URI stream model loader (Glide internals) built by the merged ChartHostAdapter; no app path reaches it.
 */
public class UriStreamLoader extends Loader {
    public UriStreamLoader(UriFetcherFactory factory) {
    }
}
