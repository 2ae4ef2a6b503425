/*
 * Cannot be instantiated; m is a static, argument-less method returning void.
 */
package androidx.core.view;

/**
 * The minified build's API 26 outline called before a notification channel is built
 * (NotificationBitmapTarget); it has nothing left to do.
 */
public final class t0_2 {

    private t0_2() {
    }

    public static void m() {
    }
}
