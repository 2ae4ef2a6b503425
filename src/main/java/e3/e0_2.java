/*
 * Single-method factory whose e maps a Uri to an e_2.
 */
package e3;

import android.net.Uri;
import com.bumptech.glide.load.data.e_2;

/**
 * URI fetcher factory role (Glide internals) of the merged Helper; no app path reaches it.
 */
public interface e0_2 {
    e_2 e(Uri uri);
}
