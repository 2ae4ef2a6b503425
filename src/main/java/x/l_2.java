/*
 * Offers a shared Impl instance a and a String-keyed LruCache b that holds up to sixteen
 * typefaces; the static method b composes a key string from resource details.
 */
package x;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.collection.LruCache;

/**
 * Typeface helper (androidx.core TypefaceCompat internals) used by the merged Helper and font.FontLoader; no app path reaches it.
 */
public class l_2 {
    public static final Impl a = new Impl();
    public static final LruCache<String, Typeface> b = new LruCache<>(16);

    public static String b(Resources resources, int id, String path, int cookie, int style) {
        // Joins the package name, path, cookie, id and style with dashes; for example, package p,
        // path f.ttf, cookie 1, id 5 and style 0 give p-f.ttf-1-5-0.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    /** The typeface factory. */
    public static class Impl {
        public Typeface m(Context context, Resources resources, int id, String path, int style) {
            return null;
        }

        public Typeface b(Context context, Object fonts, int style) {
            return null;
        }
    }
}
