/*
 * Bitmap cache behind Volley's ImageLoader. getBitmap and putBitmap forward to LruCache get and
 * put, keyed by image URL. sizeOf counts each bitmap in kilobytes, so eviction keeps the total
 * below the limit given to the constructor.
 */
package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache for Volley's ImageLoader (UserRegistration's Google photo): a
 * least-recently-used cache whose size is counted in kilobytes of bitmap memory.
 */
public final class x2_2 extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * maxSizeKb is the cache capacity in kilobytes; the second argument is not used (the caller
     * passes 1).
     */
    public x2_2(int maxSizeKb, int unused) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Rounds down to whole kilobytes but never below 1. For example, a 100x100 ARGB_8888
        // bitmap is 40000 bytes, which gives 39.
        return Math.max(1, value.getByteCount() / 1024);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
