/*
 * A Loader whose constructor takes an AssetManager and a fetcher factory but keeps neither.
 */
package loader;

import android.content.res.AssetManager;

/**
 * Asset model loader (Glide internals) built by the merged ChartHostAdapter; no app path reaches it.
 */
public class AssetLoader extends Loader {
    public AssetLoader(AssetManager assetManager, AssetFetcherFactory factory) {
    }
}
