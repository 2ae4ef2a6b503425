/*
 * Stateless static helpers: a connectivity check, a unit-label formatter, two null checks, a quiet
 * close, and three file helpers that turn a raw resource into a cache file. The file helpers run
 * in the order w, then m, which calls n. w reserves an empty, uniquely named file, m opens the
 * resource and hands the stream to n, and k closes each stream on the way out.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers merged into one class: the app's connectivity check and unit label, plus the
 * font-file and null-check helpers of the libraries.
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean i(Context context) {
        // A null manager counts as offline instead of causing a NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, and calling it needs
        // the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The unit name of a product variant as shown after its size: trimmed, first letter in
     * capitals ("500" + " " + v("gram") gives "500 Gram"); null gives "".
     */
    public static String v(String unitName) {
        if (unitName == null) {
            return "";
        }
        // Surrounding whitespace is dropped first, so " ml " becomes "Ml"; only the first
        // character changes case.
        String name = unitName.trim();
        // A blank input is empty after trim, and returning here keeps charAt(0) from throwing.
        if (name.isEmpty()) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * ObjectHelper.requireNonNull: throws NullPointerException with the message when null.
     */
    public static Object H(Object object, String message) {
        if (object == null) {
            // The object comes back unchanged, so the check can wrap an expression inline.
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * ObjectHelper.equals: null-safe equality.
     */
    public static boolean r(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Closes quietly: null and IOException are ignored.
     */
    public static void k(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * A new empty temporary file in the cache folder, or null when none can be made.
     */
    public static File w(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process id and thread id go into the name so that callers running at the same time try
        // different names; with pid 1234 and tid 5678 the first try is .font1234-5678-0.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        // createNewFile is false when the name already exists, so a leftover file just moves the
        // loop on to the next of the 100 suffixes.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // try the next name
            }
        }
        // All names taken or failing gives null, which callers must check; the created file is
        // never deleted here, so the caller owns it.
        return null;
    }

    /**
     * Copies the stream into the file; false on an I/O error.
     */
    public static boolean n(InputStream inputStream, File file) {
        FileOutputStream out = null;
        try {
            // append is false, so an existing file, such as the one w just created, is truncated
            // before writing.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            // Each pass writes exactly the count read, so a last read of 300 bytes writes 300, not
            // 1024.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Only the output is closed here; the input stream belongs to the caller, and m closes
            // its own.
            k(out);
        }
    }

    /**
     * Copies a raw resource into the file; false on an I/O error.
     */
    public static boolean m(File file, Resources resources, int resourceId) {
        InputStream inputStream = null;
        try {
            // A bad id makes openRawResource throw Resources.NotFoundException, which is not
            // caught; the finally block still runs with a null stream, which k ignores.
            inputStream = resources.openRawResource(resourceId);
            return n(inputStream, file);
        } finally {
            k(inputStream);
        }
    }
}
