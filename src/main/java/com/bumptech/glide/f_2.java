/*
 * Stateless static helpers: t turns a JSON string into a SHA-256 hex digest, and A builds a Volley
 * request queue. j throws IllegalArgumentException on a false condition, and H rethrows only the
 * fatal JVM error types.
 */
package com.bumptech.glide;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers merged into one class: the request hash and the Volley queue factory of the app,
 * plus two library checks.
 */
public final class f_2 {

    private f_2() {
    }

    /**
     * The "hash" form field: plain lower-case hex SHA-256 of the JSON text (UTF-8).
     */
    public static String t(String json) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Encoding as UTF-8 rather than the platform default keeps the digest the same on
            // every device for non-ASCII text; a null json throws NullPointerException.
            byte[] bytes = digest.digest(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The high nibble comes first, then the low one; the & 0xF drops sign extension,
                // so byte -1 becomes "ff", and the 32 digest bytes always give 64 characters.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16));
                builder.append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected; wrapping
            // it as unchecked means t needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new, started Volley queue for the app.
     */
    public static RequestQueue A(Context context) {
        // Each call creates and starts a separate queue with its own worker threads.
        return Volley.newRequestQueue(context);
    }

    /**
     * Preconditions.checkArgument: throws IllegalArgumentException with the message when false.
     */
    public static void j(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Rethrows fatal errors (VirtualMachineError, ThreadDeath, LinkageError); others are left to
     * the caller.
     */
    public static void H(Throwable t) {
        // Any other throwable, including ordinary exceptions and other Errors, falls through, and
        // the method returns normally.
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
