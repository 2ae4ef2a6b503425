/*
 * Answers every font query with a result of status 1 and a null font list, whatever the context
 * and request are; nothing here ever throws the declared NameNotFoundException.
 */
package y7;

/**
 * Font provider query (status 1: not found); c is a transport attribute key of grpc internals. Used by merged library code; no app path reaches it.
 */
import android.content.Context;
import android.content.pm.PackageManager;

import font.FontFamilyResult;
import font.FontRequest;

public class a_2 {
    public static final Object c = new Object();

    public static FontFamilyResult q(Context context, FontRequest request) throws PackageManager.NameNotFoundException {
        return new FontFamilyResult(1, null);
    }
}
