/*
 * Exposes the device's API level as a boxed Integer constant, read once when the class loads.
 */
package app.random;

/**
 * The running SDK version (kotlin random internals) of app.random.RandomProvider; no app path reaches it.
 */
public class CancelClickListener {
    public static final Integer sdkVersion = android.os.Build.VERSION.SDK_INT;
}
