// Stand-in for Firebase Crashlytics (not served): writes each call to System.err and keeps the recorded exceptions
// (recorded) for tests to read.
package com.google.firebase.crashlytics;

/**
 * Every call only prints to System.err and nothing is sent, where Crashlytics stores and uploads
 * logs, keys and non-fatal reports.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** The exceptions recordException was given, in order (the crash reports the console would list). */
    public static final java.util.List<Throwable> recorded = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        System.err.println("Crashlytics log: " + message);
    }

    public void recordException(Throwable throwable) {
        System.err.println("Crashlytics recordException: " + throwable);
        recorded.add(throwable);
    }

    public void setUserId(String identifier) {
        System.err.println("Crashlytics userId: " + identifier);
    }

    public void setCustomKey(String key, String value) {
        System.err.println("Crashlytics key " + key + " = " + value);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        System.err.println("Crashlytics collection enabled: " + enabled);
    }
}
