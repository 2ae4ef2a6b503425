/*
 * A subclass of e_2 whose constructor takes an AssetManager, a path and an int and keeps none of
 * them.
 */
package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

/**
 * Glide asset path fetcher (internals) built by the merged ChartHostAdapter and Helper; no app path reaches it.
 */
public class k_2 extends e_2 {
    public k_2(AssetManager assetManager, String path, int kind) {
    }
}
