/*
 * Constructed from an owner object and an Android Handler.
 */
package h2;

import android.os.Handler;

/**
 * Volley response delivery executor (internals) built by the merged Helper; no app path reaches it.
 */
public class d_2 {
    public d_2(Object owner, Handler handler) {
    }
}
