/*
 * A subclass of e_2 whose constructor takes a ContentResolver, a Uri and an int and keeps none of
 * them.
 */
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Glide local URI fetcher (internals) built by the merged ChartHostAdapter; no app path reaches it.
 */
public class a_2 extends e_2 {
    public a_2(ContentResolver contentResolver, Uri uri, int kind) {
    }
}
