/*
 * A subclass of e_2 whose constructor takes a ContentResolver and a Uri and keeps neither of them.
 */
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Glide stream local URI fetcher (internals) built by the merged Helper; no app path reaches it.
 */
public class o_2 extends e_2 {
    public o_2(ContentResolver contentResolver, Uri uri) {
    }
}
