/*
 * Constructed from a content Uri, a ClipDescription and a link Uri.
 */
package g0;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Input content info (androidx.core internals, API 25+) built by the merged Helper; no app path reaches it.
 */
public class d_2 {
    public d_2(Uri contentUri, ClipDescription description, Uri linkUri) {
    }
}
