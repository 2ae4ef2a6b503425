/*
 * Single-method factory: given an AssetManager and an asset path, it returns a k_2 fetcher for
 * that path.
 */
package loader;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.k_2;

/**
 * Asset fetcher factory role of the merged ChartHostAdapter (Glide internals); no app path reaches it.
 */
public interface AssetFetcherFactory {
    k_2 buildAssetFetcher(AssetManager assetManager, String path);
}
