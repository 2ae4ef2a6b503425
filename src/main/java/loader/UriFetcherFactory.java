/*
 * Single-method factory that returns an e_2 fetcher for a given Uri.
 */
package loader;

import android.net.Uri;
import com.bumptech.glide.load.data.e_2;

/**
 * URI fetcher factory role of the merged ChartHostAdapter (Glide internals); no app path reaches it.
 */
public interface UriFetcherFactory {
    e_2 buildUriFetcher(Uri uri);
}
