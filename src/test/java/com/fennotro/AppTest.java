/*
 * Gives every Robolectric test one shared backend server per JVM and, through its static
 * initializer, an exit-blocking security manager. Around each test it resets backend and session
 * state, rebuilds WorkManager and the Picasso provider, and afterwards cancels queued requests.
 * Tests call signIn or signInWithPin before opening screens, then waitFor to pump the main looper
 * until replies have changed the UI. screenText and assertImageSaved read the results back.
 */
package com.fennotro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;

/** Shared test helpers: the backend stand-in, and waiting for replies on the main looper. */
public abstract class AppTest {
    /** Started before any app class reads its settings. */
    public static final BackendServer SERVER = BackendServer.start();

    /** While a test runs, the app's own exits are refused (keepTestJvmOnAppExit). */
    private static volatile boolean testRunning;
    /** The thread that runs the tests (Robolectric's main thread), where the app's code runs. */
    private static volatile Thread testThread;

    static {
        // Runs when the class loads, after SERVER's initializer above, because static initializers
        // run in textual order.
        keepTestJvmOnAppExit();
    }

    /**
     * The app ends its process after a logout (System.exit). In the shared test JVM that exit is
     * turned into an exception, thrown where the app called it, so a later or stray reply can't end
     * the whole test run; ExitGuard catches it where a test expects it.
     */
    @SuppressWarnings("removal")
    private static void keepTestJvmOnAppExit() {
        // An already installed manager is left in place, so this guard is added at most once per
        // JVM.
        if (System.getSecurityManager() != null) {
            return;
        }
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Exits from other threads, or between tests, pass through untouched; only the
                // test thread during a test is guarded.
                if (!testRunning || Thread.currentThread() != testThread) {
                    return;
                }
                // The exit is refused only when a com.fennotro or app frame is on the stack, so an
                // exit called without any app frame still goes through.
                for (StackTraceElement frame : new Throwable().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.fennotro.") || frame.getClassName().startsWith("app.")) {
                        throw new SecurityException("the app asked to exit (" + status + ")");
                    }
                }
            }
        });
    }

    /**
     * A new process: the backend's seed state, no session in the app's statics, and a fresh
     * WorkManager for this test's application (an in-memory database; its
     * bookkeeping on the calling thread, the work itself on a background thread), as its start-up
     * provider would make at process start. Robolectric's ApplicationInfo has no processName (a
     * device's is the package name), so WorkManager would take the app's process for a secondary
     * one and its greedy scheduler would run nothing: the default process is named here.
     */
    @Before
    public void startProviders() {
        testRunning = true;
        testThread = Thread.currentThread();
        // Clearing both session statics makes each test start signed out; signIn fills them again.
        SERVER.backend.reset();
        com.fennotro.data.AppUtils.sessionUserId = "";
        com.fennotro.data.AppUtils.sessionPassword = "";
        // With this inline executor as the task executor, WorkManager's enqueue bookkeeping is
        // finished by the time the call returns, so a test needn't wait for it.
        java.util.concurrent.Executor now = Runnable::run;
        androidx.work.Configuration configuration = new androidx.work.Configuration.Builder()
                .setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor()).setTaskExecutor(now)
                .setDefaultProcessName(org.robolectric.RuntimeEnvironment.getApplication().getPackageName()).build();
        // Setting the delegate replaces whatever WorkManager the previous test left, so enqueued
        // work can't carry over between tests.
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(
                org.robolectric.RuntimeEnvironment.getApplication(), configuration,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(now), true));
        // Creates and attaches Picasso's start-up provider under the app's authority, so Picasso
        // can get its context in tests.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.fennotro.rechargedrive.com.squareup.picasso");
    }

    /** The test's requests still in flight are dropped, so no reply reaches the next test. */
    @org.junit.After
    public void testDone() {
        // Every request is cancelled, whatever its tag, before testRunning is cleared, so a late
        // reply can't run in the next test.
        com.fennotro.data.Helper.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getRequestQueue().cancelAll(request -> true);
        testRunning = false;
    }

    /**
     * A signed-in session for the seeded user with this mobile, as the app holds it after a login:
     * the saved credentials (login_pref) and the session ids the backend gave.
     */
    public static backend.Backend.User signIn(String mobile) {
        backend.Backend.User user = SERVER.backend.usersByMobile.get(mobile);
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the app sees the encrypted credentials as soon as it
        // reads login_pref.
        context.getSharedPreferences("login_pref", android.content.Context.MODE_PRIVATE).edit()
                .putString("username", com.fennotro.data.AppUtils.encrypt(user.mobile))
                .putString("password", com.fennotro.data.AppUtils.encrypt(user.password)).commit();
        com.fennotro.data.AppUtils.sessionUserId = user.customerId;
        // openSession returns the new token, kept as the app's session password; a mobile that
        // isn't seeded makes user null, and the calls above then throw.
        com.fennotro.data.AppUtils.sessionPassword = SERVER.backend.openSession(user);
        return user;
    }

    /**
     * signIn for a user who has not turned on fingerprint sign-in, so the PIN pad is what a payment
     * shows.
     */
    public static backend.Backend.User signInWithPin(String mobile) {
        backend.Backend.User user = signIn(mobile);
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("fingerprint_pref", android.content.Context.MODE_PRIVATE)
                .edit().putBoolean("login_using_fingerprint", false).commit();
        return user;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs everything due on the main looper, so callbacks posted by
            // replies from other threads get their turn.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop; the ten-second deadline is wall-clock time, so
                // each 10 ms sleep counts toward it.
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The save button's work: the image stands in the media store and a viewer is asked to show it.
     * Returns the viewer's intent.
     */
    public static android.content.Intent assertImageSaved(android.app.Activity screen) {
        android.content.Intent view = shadowOf(screen).getNextStartedActivity();
        org.junit.Assert.assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        android.net.Uri image = view.getData();
        org.junit.Assert.assertTrue(String.valueOf(image), image.toString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        try (android.database.Cursor row = screen.getContentResolver().query(image, null, null, null, null)) {
            // The saved row must exist and be a JPEG; try-with-resources closes the cursor even
            // when an assertion fails.
            org.junit.Assert.assertTrue(row.moveToFirst());
            org.junit.Assert.assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(android.provider.MediaStore.MediaColumns.MIME_TYPE)));
        }
        return view;
    }

    /** The visible text of a view tree, one line per text view. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with all its children, so text inside an
        // invisible container never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, not even a blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
