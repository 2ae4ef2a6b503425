/*
 * Serves many unrelated roles, each chosen by the constructor used. type records the role, and
 * data holds the object that role works on, such as a Volley request queue, a ByteBuffer, an
 * InputStream, a font cache map or the field used for Reed-Solomon decoding. Each method casts
 * data to the class it needs, so calling a method on an instance built for another role fails with
 * ClassCastException. The static instance and appContext are shared: getInstance keeps one Helper
 * built from a Context, and that constructor stores the context before building the queue from it.
 * Methods that switch on type use a default branch for every unlisted value.
 */
package com.fennotro.data;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;

import java.io.EOFException;
import com.google.gson.JsonIOException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class Helper implements androidx.appcompat.view.menu.MenuBuilder.Callback, p3.a_2, e3.u_2, e3.a_2, a3.a_2, e3.e0_2,
        com.bumptech.glide.load.resource.bitmap.k_2, com.bumptech.glide.manager.n_2, com.google.gson.internal.j_2 {
    /**
     * Set once by getInstance and never cleared; later calls return it whatever context they pass.
     */
    public static Helper instance;
    /**
     * Overwritten by every call to the Context constructor. getOrCreateCache reads it, so it must
     * be set before the queue is built.
     */
    public static Context appContext;
    public final int type;
    /**
     * Its class depends on the constructor used, and methods cast it without checking.
     */
    public Object data;

    public Helper(Handler handler) {
        this.type = 15;
        this.data = new h2.d_2(this, handler);
    }

    public Helper(androidx.biometric.BiometricManager source) {
        this.type = 2;
        this.data = source;
    }

    public Helper(FontCacheTag tag) {
        this.type = 6;
        // Maps a typeface's native handle to its font family and is filled by createTypeface; the
        // tag argument is not stored.
        this.data = new ConcurrentHashMap<>();
    }

    public Helper(w.o_2 source) {
        this.type = 5;
        this.data = source;
    }

    public Helper(com.google.android.gms.internal.auth.a_2 owner) {
        this.type = 21;
        this.data = new c3.f_2(this);
    }

    public Helper(ByteBuffer byteBuffer) {
        this.type = 11;
        this.data = byteBuffer;
        // All later multi-byte reads, such as readUnsignedInt, use big-endian order: bytes 00 00
        // 01 00 read as 256.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public Helper(Context context) {
        this.type = 0;
        // Stored before getOrCreateCache runs, because that method builds the queue from
        // appContext.
        appContext = context;
        // data is still null at this point, so this always builds a new queue.
        this.data = getOrCreateCache();
    }

    public Helper(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.type = 9;
        // API level 25 and above get one wrapper class and older levels another; both receive the
        // same three values.
        this.data = Build.VERSION.SDK_INT >= 25 ? new g0.d_2(uri, clipDescription, linkUri)
                : new com.google.common.reflect.x_2(uri, 3, clipDescription, linkUri);
    }

    public Helper(Object value, int type) {
        this.type = type;
        this.data = value;
    }

    public final com.android.volley.RequestQueue getOrCreateCache() {
        // Builds the queue only while data is null, then returns the same object on later calls.
        if ((com.android.volley.RequestQueue) this.data == null) {
            this.data = com.bumptech.glide.f_2.A(appContext.getApplicationContext());
        }
        return (com.android.volley.RequestQueue) this.data;
    }

    /**
     * The app's Volley queue (the same one getOrCreateCache builds).
     */
    public final com.android.volley.RequestQueue getRequestQueue() {
        return getOrCreateCache();
    }

    public final void skipBytes(int count) {
        // Moves the position by count without reading; ByteBuffer rejects a resulting position
        // below zero or past its limit with IllegalArgumentException.
        Object buffer = this.data;
        ((Buffer) (ByteBuffer) buffer).position(((ByteBuffer) buffer).position() + count);
    }

    // Reed-Solomon decoding: corrects the received codewords in place.
    public final void correctErrors(int[] received, int twoS) throws ReedSolomonException {
        // data must hold the field object that every arithmetic step below uses.
        q4.b_2 poly = new q4.b_2((q4.a_2) this.data, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        // Each of the twoS syndromes is stored from the back: i = 0 fills index twoS - 1, so the
        // array runs in reverse order of i.
        for (int i = 0; i < twoS; i++) {
            q4.a_2 field = (q4.a_2) this.data;
            int eval = poly.b(field.a[field.g + i]);
            syndromeCoefficients[twoS - 1 - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        // All syndromes zero means no error was detected, and received is left unchanged.
        if (noError) {
            return;
        }
        q4.b_2 divisor = new q4.b_2((q4.a_2) this.data, syndromeCoefficients);
        q4.b_2 dividend = ((q4.a_2) this.data).a(twoS, 1);
        // Degree is array length minus one; the swap makes dividend the operand of higher degree
        // before the division loop.
        if (dividend.b.length - 1 < divisor.b.length - 1) {
            q4.b_2 swap = dividend;
            dividend = divisor;
            divisor = swap;
        }
        q4.a_2 galoisField = (q4.a_2) this.data;
        q4.b_2 tLast = galoisField.c;
        q4.b_2 t = galoisField.d;
        // Euclidean algorithm until the remainder degree drops below twoS / 2
        while (divisor.b.length - 1 >= twoS / 2) {
            // A zero divisor means the data cannot be decoded, so the method throws instead of
            // dividing by zero.
            if (divisor.d()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }
            q4.b_2 quotient = ((q4.a_2) this.data).c;
            int[] divisorCoefficients = divisor.b;
            int leadingTerm = divisor.c(divisorCoefficients.length - 1);
            int leadingInverse = ((q4.a_2) this.data).b(leadingTerm);
            int[] dividendCoefficients;
            // Long division: each pass cancels the dividend's top term using the divisor's top
            // term times leadingInverse, at offset degreeDiff, until the dividend's degree falls
            // below the divisor's or the dividend is zero.
            while (true) {
                dividendCoefficients = dividend.b;
                if (dividendCoefficients.length - 1 < divisorCoefficients.length - 1 || dividend.d()) {
                    break;
                }
                int degreeDiff = dividendCoefficients.length - 1 - (divisorCoefficients.length - 1);
                int scale = ((q4.a_2) this.data).c(dividend.c(dividendCoefficients.length - 1), leadingInverse);
                quotient = quotient.a(((q4.a_2) this.data).a(degreeDiff, scale));
                dividend = dividend.a(divisor.g(degreeDiff, scale));
            }
            q4.b_2 nextT = quotient.f(t).a(tLast);
            // Checks the division's result: the remainder's degree must now be below the
            // divisor's.
            if (dividendCoefficients.length - 1 >= divisorCoefficients.length - 1) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            // Shifts the sequence: the old divisor becomes the dividend and the remainder becomes
            // the divisor, while t and tLast advance the same way.
            q4.b_2 remainder = dividend;
            dividend = divisor;
            divisor = remainder;
            tLast = t;
            t = nextT;
        }
        // The coefficient at zero normalises both t and the last remainder; zero has no inverse,
        // so decoding stops.
        int sigmaTildeAtZero = t.c(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }
        int inverse = ((q4.a_2) this.data).b(sigmaTildeAtZero);
        q4.b_2 sigma = t.e(inverse);
        q4.b_2 omega = divisor.e(inverse);
        // The degree of sigma gives the number of errors expected.
        int numErrors = sigma.b.length - 1;
        int[] errorLocations;
        // With one error, the location is read straight from sigma's degree-one coefficient
        // instead of searching for a root.
        if (numErrors == 1) {
            errorLocations = new int[]{sigma.c(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            // Otherwise each candidate i from 1 upward is tried as a root, and the search ends
            // once numErrors roots are found.
            for (int i = 1; i < ((q4.a_2) this.data).e && found < numErrors; i++) {
                if (sigma.b(i) == 0) {
                    errorLocations[found] = ((q4.a_2) this.data).b(i);
                    found++;
                }
            }
            // Fewer roots than the degree means the error pattern is beyond what this decoding can
            // fix.
            if (found != numErrors) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }
        int length = errorLocations.length;
        int[] errorMagnitudes = new int[length];
        for (int i = 0; i < length; i++) {
            int xiInverse = ((q4.a_2) this.data).b(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < length; j++) {
                if (i != j) {
                    int term = ((q4.a_2) this.data).c(errorLocations[j], xiInverse);
                    // termPlusOne is term XOR 1, which is term + 1 in a field of characteristic
                    // two: 6 becomes 7 and 7 becomes 6.
                    int termPlusOne = (term & 1) == 0 ? term | 1 : term & ~1;
                    denominator = ((q4.a_2) this.data).c(denominator, termPlusOne);
                }
            }
            int magnitude = errorMagnitudes[i] = ((q4.a_2) this.data).c(omega.b(xiInverse), ((q4.a_2) this.data).b(denominator));
            q4.a_2 magnitudeField = (q4.a_2) this.data;
            // When magnitudeField.g is nonzero, the magnitude is scaled once more by xiInverse.
            if (magnitudeField.g != 0) {
                errorMagnitudes[i] = magnitudeField.c(magnitude, xiInverse);
            }
        }
        for (int i = 0; i < errorLocations.length; i++) {
            int lastIndex = received.length - 1;
            q4.a_2 logField = (q4.a_2) this.data;
            int location = errorLocations[i];
            // A zero location is rejected before it is used as an index into logField.b.
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // Positions count back from the end of received; a result below zero would point
            // outside the array.
            int position = lastIndex - logField.b[location];
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }
            // XOR applies the correction in place, since adding an error magnitude also removes
            // it.
            received[position] ^= errorMagnitudes[i];
        }
    }

    @Override
    public final short d() throws IOException {
        // Returns one byte as a value from 0 to 255; end of stream becomes EOFException rather
        // than -1.
        int read = ((InputStream) this.data).read();
        if (read != -1) {
            return (short) read;
        }
        throw new EOFException();
    }

    @Override
    public final e3.t_2 t(e3.z_2 factory) {
        // Type 19 passes the AssetManager in data; every other type takes the other branch, built
        // from this alone.
        switch (this.type) {
            case 19:
                return new e3.b_2((AssetManager) this.data, this);
            default:
                return new e3.f0_2(this);
        }
    }

    public Typeface createTypeface(Context context, w.f_2 family, Resources resources, int style) {
        k2.a_2 selector = new k2.a_2(this, 7);
        w.g_2 entry = (w.g_2) selectBestMatch(family.a, style, selector);
        // No matching entry means no typeface.
        if (entry == null) {
            return null;
        }
        int resourceId = entry.f;
        String fileName = entry.a;
        Typeface typeface = x.l_2.a.m(context, resources, resourceId, fileName, style);
        // Only a successful load is cached, under a key built from resources, resourceId, fileName
        // and style.
        if (typeface != null) {
            String cacheKey = x.l_2.b(resources, resourceId, fileName, 0, style);
            x.l_2.b.put(cacheKey, typeface);
        }
        long nativeInstance;
        if (typeface != null) {
            try {
                // Reads Typeface's private native_instance field by reflection; if it is missing
                // or inaccessible the handle becomes 0 and the family is not recorded.
                Field declaredField = Typeface.class.getDeclaredField("native_instance");
                declaredField.setAccessible(true);
                nativeInstance = ((Number) declaredField.get(typeface)).longValue();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
                nativeInstance = 0L;
            }
        } else {
            nativeInstance = 0L;
        }
        // data must be the ConcurrentHashMap from the FontCacheTag constructor, and the native
        // handle becomes the key for this family.
        if (nativeInstance != 0L) {
            ((ConcurrentHashMap) this.data).put(nativeInstance, family);
        }
        return typeface;
    }

    public Typeface createFromFontFiles(Context context, c0.j_2[] fonts, int style) {
        // An empty font array gives null; otherwise one file is picked by chooseFontFile.
        if (fonts.length < 1) {
            return null;
        }
        c0.j_2 font = chooseFontFile(style, fonts);
        InputStream inputStream = null;
        try {
            // An IOException while opening font.a yields null instead of propagating.
            inputStream = context.getContentResolver().openInputStream(font.a);
            return createTypefaceFromStream(context, inputStream);
        } catch (IOException e) {
            return null;
        } finally {
            com.bumptech.glide.d_2.k(inputStream);
        }
    }

    public c0.j_2 chooseFontFile(int style, c0.j_2[] fonts) {
        // Delegates to selectBestMatch, so the result is null when fonts is empty.
        return (c0.j_2) selectBestMatch(fonts, style, new d2.b_2(this, 6));
    }

    public Typeface createTypefaceFromStream(Context context, InputStream inputStream) {
        File file = com.bumptech.glide.d_2.w(context);
        // Without a temporary file there is no typeface.
        if (file == null) {
            return null;
        }
        try {
            // A typeface is built only when the copy into the file succeeds; otherwise null.
            if (com.bumptech.glide.d_2.n(inputStream, file)) {
                return Typeface.createFromFile(file.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The file is deleted in finally on every path, including after a successful
            // createFromFile.
            file.delete();
        }
    }

    /**
     * Follows the same steps as createTypefaceFromStream but fills the file from resourceId;
     * fileName and style are not used here.
     */
    public Typeface createTypefaceFromResource(Context context, Resources resources, int resourceId, String fileName, int style) {
        File file = com.bumptech.glide.d_2.w(context);
        if (file == null) {
            return null;
        }
        try {
            if (com.bumptech.glide.d_2.m(file, resources, resourceId)) {
                return Typeface.createFromFile(file.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            file.delete();
        }
    }

    @Override
    public final com.bumptech.glide.load.data.k_2 i(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.k_2(assetManager, path, 1);
    }

    // Picks the entry closest to the requested weight (400 or 700) and italic flag.
    public static Object selectBestMatch(Object[] entries, int style, x.r_2 styleReader) {
        // Bit 0 of style selects weight 700 instead of 400 and bit 1 selects italic, so style 3
        // asks for 700 italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        int bestScore = Integer.MAX_VALUE;
        Object best = null;
        for (Object entry : entries) {
            // The weight distance is doubled while an italic mismatch adds only 1, so weight
            // dominates: for 700 italic, an entry with h of 700 that is upright scores 1, while an
            // italic entry with h of 600 scores 200.
            int weightScore = Math.abs(styleReader.h(entry) - targetWeight) * 2;
            boolean sameItalic = styleReader.j(entry) == italic;
            int score = weightScore + (sameItalic ? 0 : 1);
            // The strict comparison keeps the first entry on ties, and an empty array returns
            // null.
            if (best == null || bestScore > score) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; the context passed in later
     * calls is ignored.
     */
    public static synchronized Helper getInstance(Context context) {
        if (instance == null) {
            instance = new Helper(context);
        }
        return instance;
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 e(Uri uri) {
        // data must be a ContentResolver.
        return new com.bumptech.glide.load.data.o_2((ContentResolver) this.data, uri);
    }

    @Override
    public final Object f() {
        // data must be a Pair whose first and second values have the cast types.
        androidx.core.util.Pair pair = (androidx.core.util.Pair) this.data;
        return new com.bumptech.glide.load.engine.m_2((com.bumptech.glide.load.engine.q_2) pair.first,
                (androidx.core.util.d_2) pair.second);
    }

    // Copies the stream into the file through a pooled buffer.
    @Override
    public final boolean l(Object obj, File file, a3.h_2 options) {
        InputStream inputStream = (InputStream) obj;
        // A 65536-byte buffer is taken from the object in data and passed back to its h in
        // finally, whether copying succeeded or not.
        byte[] buffer = (byte[]) ((com.bumptech.glide.load.engine.bitmap_recycle.g_2) this.data).d(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            // Closing inside try makes a failing close count as failure; the close in finally
            // covers the error path. The input stream is not closed here.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            // A failure is logged only when DEBUG logging (level 3) is enabled for the tag, and
            // false is returned either way.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            ((com.bumptech.glide.load.engine.bitmap_recycle.g_2) this.data).h(buffer);
        }
        return success;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 25:
                // Type 25 appends the object in data, which must then be of the cast class.
                return super.toString() + "{fragment=" + ((com.bumptech.glide.manager.u_2) this.data) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final boolean onMenuItemSelected(androidx.appcompat.view.menu.MenuBuilder menu, MenuItem menuItem) {
        // Always returns false, so no menu item selection is reported as handled here.
        return false;
    }

    @Override
    public final void onMenuModeChange(androidx.appcompat.view.menu.MenuBuilder menu) {
        androidx.appcompat.app.n0_2 owner = (androidx.appcompat.app.n0_2) this.data;
        // If the overflow menu is showing, the panel is closed; otherwise it is opened only when
        // onPreparePanel with feature 0 accepts the menu.
        if (owner.a.a.isOverflowMenuShowing()) {
            owner.b.onPanelClosed(108, menu);
        } else if (owner.b.onPreparePanel(0, null, menu)) {
            owner.b.onMenuOpened(108, menu);
        }
    }

    /**
     * data must be an Executor, and each call builds a fresh ExecutorDelivery around it.
     */
    public final void deliverResponse(com.android.volley.Request request, com.android.volley.Response response, Runnable runnable) {
        // Volley's ExecutorDelivery marks the request delivered, adds the "post-response" marker
        // and posts the delivery to the executor in `data`.
        new com.android.volley.ExecutorDelivery((Executor) this.data).postResponse(request, response, runnable);
    }

    @Override
    public final long c(long total) throws IOException {
        // A negative request skips nothing and returns 0.
        if (total < 0L) {
            return 0L;
        }
        long remaining = total;
        while (remaining > 0L) {
            long skipped = ((InputStream) this.data).skip(remaining);
            // skip may return 0 before end of stream, so one read tells a stall from the end: -1
            // stops the loop, and any other result counts as one skipped byte.
            if (skipped <= 0L) {
                if (((InputStream) this.data).read() == -1) {
                    break;
                }
                skipped = 1L;
            }
            remaining -= skipped;
        }
        // Returns the bytes actually skipped: asking for 10 with 4 left returns 4.
        return total - remaining;
    }

    @Override
    public final Object o() {
        switch (this.type) {
            case 27:
                // Type 27 needs data to be a ParameterizedType such as EnumSet<TimeUnit>, which
                // gives EnumSet.noneOf(TimeUnit.class); a raw type or a non-class type argument
                // throws.
                Type type = (Type) this.data;
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.data).toString());
                }
                Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new JsonIOException("Invalid EnumSet type: " + ((Type) this.data).toString());
                }
                return EnumSet.noneOf((Class) elementType);
            default:
                // Every other type throws with data as the message, so data must be a String.
                throw new JsonIOException((String) this.data);
        }
    }

    @Override
    public final int g() throws IOException {
        // Java evaluates operands left to right, so the first byte is the high byte: 0x12 then
        // 0x34 give 0x1234, which is 4660.
        return (d() << 8) | d();
    }

    @Override
    public final int h(int length, byte[] buffer) throws IOException {
        int total = 0;
        int read = 0;
        // Reads until length bytes arrive or the stream ends; a short count is returned, not an
        // error.
        while (total < length) {
            read = ((InputStream) this.data).read(buffer, total, length - total);
            if (read == -1) {
                break;
            }
            total += read;
        }
        // EOFException is thrown only when the end comes before any byte is read; a length of 0
        // returns 0 without reading.
        if (total == 0 && read == -1) {
            throw new EOFException();
        }
        return total;
    }

    public final long readUnsignedInt() {
        // The mask keeps the value unsigned: bytes FF FF FF FF give 4294967295, not -1. The
        // position advances by 4.
        return ((ByteBuffer) this.data).getInt() & 4294967295L;
    }

    public static ByteArrayInputStream decodeDataUrl(String url) {
        // The prefix check is case-sensitive and accepts any image subtype.
        if (!url.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaPos = url.indexOf(',');
        if (commaPos == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        // Only the text before the first comma is checked for ;base64, so any later commas stay in
        // the payload.
        if (!url.substring(0, commaPos).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        String base64 = url.substring(commaPos + 1);
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException, the same type as the
        // checks above.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        return new ByteArrayInputStream(decode);
    }
}
