/*
 * Builds a typeface from a font request and caches it in a 16-entry LRU cache keyed by the font
 * name, so a repeat call with the same name skips the request. Results come back as a FontResult
 * that holds either the typeface or a status code. The class also holds shared state for callers:
 * a lock that guards a map of pending callbacks, which FontResultCallback drains per font name,
 * and a single-thread executor.
 */
package font;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

//retrieve font or check if load called before to pass
public abstract class FontLoader {
    public static final Object lock;
    public static final androidx.collection.SimpleArrayMap pendingCallbacks;
    public static final ThreadPoolExecutor executor;
    public static final androidx.collection.LruCache typefaceCache;

    static {
        // Holds at most 16 typefaces, and the least recently used entry is evicted first.
        typefaceCache = new androidx.collection.LruCache(16);
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        // With zero core threads, one maximum thread and an unbounded deque, tasks are queued
        // instead of rejected, at most one worker runs them in order, and that worker ends after
        // 10 seconds idle.
        ThreadPoolExecutor fontExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), fontThreadFactory);
        fontExecutor.allowCoreThreadTimeOut(true);
        executor = fontExecutor;
        lock = new Object();
        pendingCallbacks = new androidx.collection.SimpleArrayMap();
    }

    /**
     * The cache is checked first, so weight only matters when nothing is cached under fontName.
     */
    public static FontResult  loadFont(String fontName, Context context,FontRequest fontRequest, int weight) {
        androidx.collection.LruCache lru = FontLoader.typefaceCache;
        Typeface typeface = (Typeface)lru.get(fontName);
        if(typeface != null) {
            return new FontResult(typeface);
        }

        try {
            FontFamilyResult res = y7.a_2.q(context, fontRequest);  // Get font family
            int resultCode;
            int statusCode = res.statusCode;
            FontFile[] fonts = null;
            // Family status 1 maps to -2, and any other nonzero status maps to -3.
            if(statusCode != 0) {
                resultCode = statusCode != 1 ? -3: -2;
            }
            else {
                fonts = (FontFile[]) res.families;
                if(fonts != null && fonts.length != 0) {
                    int len = fonts.length;
                    resultCode = 0;
                    int i = 0;
                    // The first font with a nonzero code decides the result: a negative code
                    // becomes -3 and a positive one is returned as is. For codes {0, 2, -1} the
                    // loop stops at 2.
                    while(i < len) {
                        int before = fonts[i].resultCode;
                        if(before != 0) {
                            if(before < 0) {
                                resultCode = -3;
                                break;
                            }

                            resultCode = before;
                            break;
                        }

                        ++i;
                        resultCode = 0;
                    }
                }
                else {
                    // A successful status that returns no fonts yields code 1.
                    resultCode = 1;
                }
            }

            if(resultCode != 0) {
                return new FontResult(resultCode);
            }

            Typeface tf = x.l_2.a.b(context, fonts, weight);
            // Only a built typeface is cached; a null build gives -3 and stores nothing.
            if(tf != null) {
                lru.put(fontName, tf);
                return new FontResult(tf);
            }

            return new FontResult(-3);
        }
        catch(PackageManager.NameNotFoundException unused_ex) {
        }

        // Reached only when the request throws NameNotFoundException.
        return new FontResult(-1);
    }



}
