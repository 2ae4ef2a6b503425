/*
 * One shared encoder whose c turns bytes into Base64 text on one line, with '-' and '_' in place
 * of '+' and '/' and no '=' padding: the single byte 0 gives "AA".
 */
package com.google.common.io;

/**
 * Base64 encoding (guava internals; d: the URL-safe unpadded encoding) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
import android.util.Base64;

public class d_2 {
    public static final d_2 d = new d_2();

    public String c(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }
}
