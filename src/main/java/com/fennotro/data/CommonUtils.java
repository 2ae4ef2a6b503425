/*
 * Static helpers with no mutable state: integer division and log2 with explicit rounding, jsoup
 * ValidationException checks, RxJava and coroutine error routing, provider loading, image picking,
 * and Volley error display. startImagePickerChooser calls isCameraPermissionMissing to decide on
 * camera intents and queryImageIntents to collect gallery intents, then launches one chooser.
 * handleVolleyError delegates to showVolleyError, which shows a toast and for some error types
 * calls logError to record the error in Crashlytics.
 */
package com.fennotro.data;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.rechargedrive.R;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.ScalarSubscription;

import java.io.File;
import java.io.InputStream;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.Callable;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jsoup.helper.ValidationException;

/**
 * Declared abstract so it is not instantiated; every member is static.
 */
public abstract class CommonUtils {
    /**
     * Starts from Java's truncating division and, when the mode calls for it, moves the quotient
     * one step away from zero. Example with FLOOR: p = -7, q = 2 gives div = -3, rem = -1 and
     * signum = -1, so the result is -4.
     */
    public static int divide(int p, int q, RoundingMode mode) {
        // Forces a NullPointerException on a null mode before any arithmetic.
        mode.getClass();
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - (q * div); // equivalent to p % q
        // An exact quotient returns at once, so every mode, UNNECESSARY included, accepts it.
        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN.
         * The other modes may need to move the result one step away from 0, in the direction
         * given by the sign of the exact quotient.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        // signum comes from the sign bit of p ^ q: +1 when p and q share a sign, -1 otherwise.
        // increment says whether div moves one step toward signum.
        boolean increment =
                switch (mode) {
                    // Only reached with a nonzero remainder, so this case always throws.
                    case UNNECESSARY -> {
                        if (rem != 0) {
                            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                        }
                        yield false;
                    }
                    case DOWN -> false;
                    case UP -> true;
                    // Truncation already rounded toward zero, so CEILING only moves positive
                    // quotients and FLOOR only negative ones.
                    case CEILING -> signum > 0;
                    case FLOOR -> signum < 0;
                    case HALF_EVEN, HALF_DOWN, HALF_UP -> {
                        int absRem = Math.abs(rem);
                        int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                        // subtracting two nonnegative ints can't overflow
                        // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                        if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                            // On a tie HALF_UP moves away from zero, HALF_EVEN moves only from an
                            // odd div, and HALF_DOWN never moves. Example: p = 5, q = 2 gives div
                            // = 2, rem = 1 and a comparison of 0, so HALF_EVEN returns 2 and
                            // HALF_UP returns 3.
                            yield mode == RoundingMode.HALF_UP | (mode == RoundingMode.HALF_EVEN & (div & 1) != 0);
                        } else {
                            yield cmpRemToHalfDivisor > 0; // closer to the UP value
                        }
                    }
                    default -> throw new AssertionError();
                };
        return increment ? div + signum : div;
    }

    /**
     * Returns silently when isValid is true; otherwise throws with a fixed message.
     */
    public static void validateTrue(boolean isValid) {
        if (!isValid) {
            throw new ValidationException("Must be true");
        }
    }

    /**
     * Returns false at once when source is not a Callable, leaving the caller to subscribe the
     * usual way; otherwise it settles the subscriber here and returns true on every outcome. The
     * source's value is read once: null completes the subscriber without calling mapper, a thrown
     * error goes to EmptySubscription.error, and any other value is mapped to a Publisher.
     */
    public static boolean tryScalarSubscribe(org.reactivestreams.Subscriber<Object> subscriber, q8.h_2 mapper, n8.e_2 source) {
        if (source instanceof Callable) {
            Object t;

            try {
                t = ((Callable<?>) source).call();
            } catch (Throwable ex) {
                // Each failure is passed to com.bumptech.glide.f_2.H before the subscriber is
                // told, and nothing further runs.
                com.bumptech.glide.f_2.H(ex);
                EmptySubscription.error(ex, subscriber);
                return true;
            }

            if (t == null) {
                EmptySubscription.complete(subscriber);
                return true;
            }

            org.reactivestreams.Publisher<?> p;

            try {
                Object mapped = mapper.apply(t);
                com.bumptech.glide.d_2.H(mapped, "The mapper returned a null Publisher");
                p = (org.reactivestreams.Publisher<?>) mapped;
            } catch (Throwable ex) {
                com.bumptech.glide.f_2.H(ex);
                EmptySubscription.error(ex, subscriber);
                return true;
            }

            // A Publisher that is also a Callable is read directly instead of subscribed to: null
            // completes the subscriber, any other value is delivered through a ScalarSubscription.
            if (p instanceof Callable) {
                Object u;

                try {
                    u = ((Callable<?>) p).call();
                } catch (Throwable ex) {
                    com.bumptech.glide.f_2.H(ex);
                    EmptySubscription.error(ex, subscriber);
                    return true;
                }

                if (u == null) {
                    EmptySubscription.complete(subscriber);
                    return true;
                }
                subscriber.onSubscribe(new ScalarSubscription<Object>(subscriber, u));
            } else {
                p.subscribe(subscriber);
            }
            return true;
        }
        return false;
    }

    /**
     * Only null and zero length fail; a string of spaces passes.
     */
    public static void validateNotEmpty(String target) {
        if (target == null || target.length() == 0) {
            throw new ValidationException("String must not be empty");
        }
    }

    /**
     * null becomes a NullPointerException, the six listed types pass through unchanged, and any
     * other error is wrapped in UndeliverableException. The result is printed and then given to
     * the current thread's uncaught-exception handler.
     */
    public static void reportUndeliverableError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(error instanceof OnErrorNotImplementedException
                || error instanceof MissingBackpressureException
                || error instanceof IllegalStateException
                || error instanceof NullPointerException
                || error instanceof IllegalArgumentException
                || error instanceof CompositeException)) {
            error = new UndeliverableException(error);
        }
        error.printStackTrace();
        Thread currentThread = Thread.currentThread();
        // With no handler set on the thread, getUncaughtExceptionHandler returns the thread's
        // ThreadGroup, which also handles uncaught exceptions.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, error);
    }

    public static void validateNotNull(Object object) {
        if (object == null) {
            throw new org.jsoup.helper.ValidationException("Object must not be null");
        }
    }

    /**
     * Returns true only when the manifest requests CAMERA and it is not granted. An app that does
     * not request CAMERA, or whose package lookup fails, gets false, and startImagePickerChooser
     * then still offers camera apps.
     */
    public static boolean isCameraPermissionMissing(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        boolean isCameraDeclared = false;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        isCameraDeclared = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) { }
        if (isCameraDeclared && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is not granted and opening uri through the
     * ContentResolver throws. A granted permission gives false without touching uri, and so does a
     * successful open or a null stream; an opened stream is closed at once.
     */
    @SuppressWarnings("deprecation")
    public static boolean isUriUnreadable(Context context, Uri uri) {
        boolean isReadable = true;
        boolean isReadExternalPermissionsDeclared = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if(!isReadExternalPermissionsDeclared) {
            try {
                InputStream mediaStream = context.getContentResolver().openInputStream(uri);
                if (mediaStream != null) {
                    mediaStream.close();
                }
                isReadable = false;
            } catch (Exception ignored) {}
        }
        return isReadable && !isReadExternalPermissionsDeclared;
    }

    public static ArrayList<Intent> queryImageIntents(PackageManager packageManager, String action) {
        ArrayList<Intent> allIntents = new ArrayList<>();
        Intent intent = (action == Intent.ACTION_GET_CONTENT)
                ? new Intent(action)
                : new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        for (ResolveInfo res : packageManager.queryIntentActivities(intent, 0)) {
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            targetedIntent.setPackage(res.activityInfo.packageName);
            allIntents.add(targetedIntent);
        }
        // Removes only the first DocumentsActivity entry; the break right after remove keeps the
        // for-each iterator from advancing over the changed list, which could throw
        // ConcurrentModificationException.
        for (Intent intentWithComponent : allIntents) {
            if (intentWithComponent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                allIntents.remove(intentWithComponent);
                break;
            }
        }
        return allIntents;
    }
    /**
     * Request code 200 is what the calling activity's onActivityResult receives. Camera intents go
     * in first and gallery intents last, so the chooser's main target is the last intent
     * collected, usually a gallery app, and the rest are listed as initial intents.
     */
    public static void startImagePickerChooser(Activity activity) {
        String title = activity.getString(R.string.pick_image_intent_chooser_title);
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = activity.getPackageManager();
        if (!isCameraPermissionMissing(activity)) {
            ArrayList<Intent> captureIntents = new ArrayList<>();
            File outFile = null;
            // getExternalCacheDir can return null; the capture intents then carry no EXTRA_OUTPUT.
            File outDir = activity.getExternalCacheDir();
            if (outDir != null) {
                // Every capture intent shares this one file, so each capture overwrites the last.
                outFile = new File(outDir.getPath(), "pickImageResult.jpeg");
            }
            Uri outputFileUri = null;
            if (outFile != null) {
                outputFileUri = Uri.fromFile(outFile);
            }
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(res.activityInfo.packageName);
                if (outputFileUri != null) {
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputFileUri);
                }
                captureIntents.add(intent);
            }
            allIntents.addAll(captureIntents);
        }
        ArrayList<Intent> galleryIntents = queryImageIntents(packageManager, Intent.ACTION_GET_CONTENT);
        // ACTION_PICK is queried only when nothing answers ACTION_GET_CONTENT.
        if (galleryIntents.size() == 0) {
            galleryIntents = queryImageIntents(packageManager, Intent.ACTION_PICK);
        }
        allIntents.addAll(galleryIntents);
        Intent target;
        // With no intents, the chooser wraps an empty Intent and lists nothing else.
        if (allIntents.isEmpty()) {
            target = new Intent();
        } else {
            // Removed from the list so the target does not appear twice.
            target = allIntents.get(allIntents.size() - 1);
            allIntents.remove(allIntents.size() - 1);
        }
        Intent chooserIntent = Intent.createChooser(target, title);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));
        activity.startActivityForResult(chooserIntent, 200);
    }

    /**
     * The two log lines are written before recordException so Crashlytics attaches them to that
     * recorded exception.
     */
    public static void logError(String errorContext, String errorMessage, VolleyError e) {
        FirebaseCrashlytics.getInstance().log(errorContext);
        FirebaseCrashlytics.getInstance().log(errorMessage);
        FirebaseCrashlytics.getInstance().recordException(e);
    }
    /**
     * Auth failure, parse and server errors are also logged to Crashlytics.
     * */
    /** Same handling as showVolleyError: a toast for the error type, logged for auth, parse and server errors. */
    public static void handleVolleyError(Context context, VolleyError error, String errorContext) {
        showVolleyError(context, error, errorContext);
    }

    /**
     * Auth, parse and server errors get a toast and go to logError with the same message;
     * connection, network and timeout errors stop after their toast. Any other type, and a null
     * error, do nothing.
     */
    public static void showVolleyError(Context applicationContext, VolleyError error, String errorContext) {
        String errorMessage;
        if (error instanceof AuthFailureError) {
            errorMessage = applicationContext.getResources().getString(R.string.auth_failure_error);
        } else if (error instanceof NoConnectionError) {
            AppUtils.showToast(applicationContext, applicationContext.getResources().getString(R.string.no_connection_error));
            return;
        } else if (error instanceof NetworkError) {
            AppUtils.showToast(applicationContext, applicationContext.getResources().getString(R.string.network_error));
            return;
        } else if (error instanceof ParseError) {
            errorMessage = applicationContext.getResources().getString(R.string.parse_error);
        } else if (error instanceof ServerError) {
            errorMessage = applicationContext.getResources().getString(R.string.server_error);
        } else if (error instanceof TimeoutError) {
            AppUtils.showToast(applicationContext, applicationContext.getResources().getString(R.string.timeout_error));
            return;
        } else {
            return;
        }
        AppUtils.showToast(applicationContext, errorMessage);
        logError(errorContext, errorMessage, error);
    }

    /**
     * For until = Integer.MIN_VALUE, until - 1 would wrap to Integer.MAX_VALUE, so the shared
     * c9.c_2.f is returned instead. Example: (0, 5) gives new c9.c_2(0, 4).
     */
    static public final c9.c_2 toRangeUntil(int start, int until) {
        return until <= Integer.MIN_VALUE ? c9.c_2.f : new c9.c_2(start, until - 1);
    }

    /**
     * Same test as validateNotEmpty, with paramName placed in the message.
     */
    public static void validateNotEmptyNamed(String string, String paramName) {
        if (string == null || string.length() == 0) {
            throw new ValidationException(String.format("The '%s' parameter must not be empty.", paramName));
        }
    }

    /**
     * A negative capacity throws IllegalArgumentException rather than the
     * NegativeArraySizeException the allocation would give; zero yields an empty array.
     */
    static public final Object[] createArray(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity must be non-negative.".toString());
        }
        return new Object[capacity];
    }

    public static void validateNotEmptyWithMessage(String string, String msg) {
        if (string == null || string.length() == 0) {
            throw new ValidationException(msg);
        }
    }

    public static void validateNotNullNamed(Object object, String paramName) {
        if (object == null) {
            throw new ValidationException(String.format("The parameter '%s' must not be null.", paramName));
        }
    }

    public static void requireRunnable(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("run is null");
        }
    }

    /**
     * On Android the hardcoded classes are instantiated directly; elsewhere ServiceLoader finds
     * them. Providers that fail their availability check are dropped, and the rest come back in an
     * unmodifiable list sorted by the reversed o.g_2 comparator.
     */
    public static List loadProviders(Class klass, List hardcoded, ClassLoader classLoader, w5.c_2 priorityAccessor) {
        boolean isAndroid = false;
        try {
            // Loads android.app.Application through classLoader without initialising it; when it
            // is not found the ServiceLoader path is taken.
            Class.forName("android.app.Application", false, classLoader);
            isAndroid = true;
        } catch (Exception ex) {}
        Iterable providers;
        if (isAndroid) {
            ArrayList candidates = new ArrayList();
            providers = candidates;

            for (Class candidateClass : (List<Class>) hardcoded) {
                Object t = null;

                try {
                    // Needs a public no-argument constructor. A class that does not extend klass
                    // fails asSubclass and is skipped; any other failure aborts the whole load
                    // with ServiceConfigurationError.
                    t = candidateClass.asSubclass(klass).getConstructor().newInstance();
                } catch (ClassCastException ex) {
                } catch (Throwable ex) {
                    throw new ServiceConfigurationError(String.format("Provider %s could not be instantiated %s", candidateClass.getName(), ex), ex);
                }

                if (t == null) {
                    continue;
                }
                candidates.add(t);
            }
        } else {
            providers = ServiceLoader.load(klass, classLoader);
            // If classLoader finds nothing, the search is repeated with the thread context class
            // loader.
            if (!providers.iterator().hasNext()) {
                providers = ServiceLoader.load(klass);
            }
        }

        ArrayList result = new ArrayList();

        for (Object provider : providers) {
            boolean available;
            // priorityAccessor.c picks the type each provider is cast to and the boolean method
            // that decides whether it is kept: 19 and 20 each pick one type, any other value a
            // third.
            switch (priorityAccessor.c) {
                case 19:
                    available = ((io.grpc.s0_2) provider).C();
                    break;
                case 20:
                    available = ((io.grpc.w0_2) provider).b();
                    break;
                default:
                    available = ((io.grpc.j1_2) provider).n();
                    break;
            }
            if (available) {
                result.add(provider);
            }
        }

        Collections.sort(result, Collections.reverseOrder(new o.g_2(priorityAccessor, 4)));
        return Collections.unmodifiableList(result);
    }

    /**
     * Uses the position of the highest set bit. Example x = 5: DOWN and FLOOR give 31 -
     * numberOfLeadingZeros(5) = 31 - 29 = 2.
     */
    public static int log2(int x, RoundingMode mode) {
        if (x <= 0) {
            throw new IllegalArgumentException("x (" + x + ") must be > 0");
        }

        return switch (mode) {
            case UNNECESSARY -> {
                // x & (x - 1) clears the lowest set bit, so it is zero only for powers of two,
                // where the logarithm is exact.
                if ((x & (x - 1)) != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                yield Integer.SIZE - 1 - Integer.numberOfLeadingZeros(x);
            }
            case DOWN, FLOOR -> Integer.SIZE - 1 - Integer.numberOfLeadingZeros(x);
            // Using x - 1 keeps exact powers from rounding up: x = 8 gives 32 -
            // numberOfLeadingZeros(7) = 32 - 29 = 3, and x = 5 gives 32 - 29 = 3.
            case UP, CEILING -> Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);
            case HALF_DOWN, HALF_UP, HALF_EVEN -> {
                /*
                 * We want floor(log2(x)) + 1 if x is above 2^(floor(log2(x)) + 0.5), else floor(log2(x)).
                 * The bound is taken from a precomputed constant shifted down to the magnitude of x.
                 */
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                int cmp = MAX_POWER_OF_SQRT2_UNSIGNED >>> leadingZeros;
                // floor(log2(x)) = 31 - leadingZeros
                int logFloor = Integer.SIZE - 1 - leadingZeros;
                // sign bit is 1 if cmp < x, 0 otherwise
                int sign = cmp - x;
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                yield logFloor + (sign >>> (Integer.SIZE - 1));
            }
            default -> throw new AssertionError();
        };
    }

    /** The biggest half power of two that can fit in an unsigned int. */
    private static final int MAX_POWER_OF_SQRT2_UNSIGNED = 0xB504F333;

    /**
     * The handler stored in context under com.google.common.reflect.t_2.z gets the exception and
     * nothing else runs; with no handler, or when the handler throws, the exception goes to
     * kotlinx.coroutines.w_2.a.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(com.google.common.reflect.t_2.z);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable handlerException) {
            // A handler that rethrows the same exception has it forwarded unchanged; any other
            // failure is wrapped, passed with the original to kotlin.d_2.a, and forwarded in its
            // place.
            if (exception != handlerException) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                kotlin.d_2.a(wrapped, exception);
                exception = wrapped;
            }
            kotlinx.coroutines.w_2.a(context, exception);
            return;
        }
        kotlinx.coroutines.w_2.a(context, exception);
    }

    /**
     * Nulls the slots from fromIndex inclusive to toIndex exclusive; fromIndex >= toIndex changes
     * nothing, and an index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static final void clearRange(int fromIndex, int toIndex, Object[] array) {
        for (int index = fromIndex; index < toIndex; ++index) {
            array[index] = null;
        }
    }

    /**
     * Stops at the first node in the sequence from NavDestination.getHierarchy whose id equals
     * nodeId.
     */
    public static final boolean hasDestinationId(androidx.navigation.NavDestination destination, int nodeId) {
        // getHierarchy yields destination first and then each enclosing graph, so a match on
        // either returns true; no match returns false.
        Iterator hierarchy = androidx.navigation.NavDestination.getHierarchy(destination).iterator();

        while (hierarchy.hasNext()) {
            if (((androidx.navigation.NavDestination) hierarchy.next()).getId() == nodeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls callable once and casts the result to n8.w_2 after passing it to
     * com.bumptech.glide.d_2.H with the null-result message. Any Throwable from the call, that
     * step or the cast goes to io.reactivex.internal.util.c_2.d, and what that returns is thrown.
     */
    public static n8.w_2 requireScheduler(o8.a_2 callable) {
        try {
            Object scheduler = callable.call();
            com.bumptech.glide.d_2.H(scheduler, "Scheduler Callable result can't be null");
            return (n8.w_2) scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.internal.util.c_2.d(ex);
        }
    }
}
