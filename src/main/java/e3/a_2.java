/*
 * Single-method factory: i takes an AssetManager and an asset path and returns a k_2.
 */
package e3;

import android.content.res.AssetManager;
import com.bumptech.glide.load.data.k_2;

/**
 * Asset fetcher factory role (Glide internals) of the merged Helper; no app path reaches it.
 */
public interface a_2 {
    k_2 i(AssetManager assetManager, String path);
}
