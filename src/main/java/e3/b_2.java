/*
 * A t_2 subtype, constructed from an AssetManager and an a_2 factory.
 */
package e3;

import android.content.res.AssetManager;

/**
 * Asset model loader (Glide internals) built by the merged Helper; no app path reaches it.
 */
public class b_2 extends t_2 {
    public b_2(AssetManager assetManager, a_2 factory) {
    }
}
