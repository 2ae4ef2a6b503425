/*
 * Static helpers that route a key event through an Activity, a Dialog or another window callback,
 * plus a helper that wraps a channel in a list of interceptors. The reflective lookups of the
 * action bar's onMenuKeyEvent method and the Dialog key-listener field each run once and are
 * cached in static fields. Boolean flags record that a lookup was tried even when it failed.
 * Subclasses supply resolve; the executor and other static fields are created when the class
 * loads.
 */
package app.concurrency;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.view.d1_2;
import androidx.core.view.n0_2;

import com.google.common.base.c0_2;
import androidx.core.R;
import com.google.protobuf.w2_2;
import com.google.protobuf.x2_2;

import io.grpc.g_2;
import io.grpc.i_2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class KeyEventDispatcher {

    public static final w2_2 marshaller = new w2_2();
    public static final x2_2 sharedRegistry = new x2_2();
    public static final DispatchExecutor mainThreadExecutor = new DispatchExecutor(3);
    /**
     * Set true once the Dialog field lookup has run, whether or not it found the field, so a
     * missing field is never searched for again.
     */
    public static boolean dialogFieldResolved = false;
    public static Field onKeyListenerField = null;
    public static Method onMenuKeyEventMethod = null;
    /**
     * Set true once the onMenuKeyEvent lookup has run. The result is cached for the class of the
     * first action bar seen, and later action bars reuse it.
     */
    public static boolean menuMethodResolved = false;
    public static final DispatchExecutor directExecutor = new DispatchExecutor(4);

    public abstract List resolve(String hostname, List chain) throws SSLPeerUnverifiedException;

    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {


        // At API level 28 and above this helper does nothing and reports the event as not handled.
        if (Build.VERSION.SDK_INT >= 28) {
            return false;
        }

        ArrayList arrayList = d1_2.d;
        // Each view gets one manager, stored in its tag under tag_unhandled_key_event_manager and
        // created on first use.
        d1_2 manager = (d1_2) view.getTag(R.id.tag_unhandled_key_event_manager);
        if (manager == null) {
            manager = new d1_2();
            view.setTag(R.id.tag_unhandled_key_event_manager, manager);
        }
        WeakReference weakReference = manager.c;
        // When the same event object arrives a second time, the lookup is skipped and false is
        // returned, so each event is processed once per manager. The weak reference lets the event
        // be collected.
        if (weakReference == null || weakReference.get() != keyEvent) {
            manager.c = new WeakReference(keyEvent);
            if (manager.b == null) {
                manager.b = new SparseArray();
            }
            SparseArray sparseArray = manager.b;
            int keyCode = keyEvent.getKeyCode();

            int action = keyEvent.getAction();
            WeakReference weakReference2 = null;
            // Action 1 is KeyEvent.ACTION_UP. On key-up the entry for the key code is removed and
            // used, ending its tracking. Other actions only read the entry.
            if (action == 1) {
                int indexOfKey = sparseArray.indexOfKey(keyCode);
                if (indexOfKey >= 0) {
                    weakReference2 = (WeakReference) sparseArray.valueAt(indexOfKey);
                    sparseArray.removeAt(indexOfKey);
                }
            }

            if (weakReference2 == null) {
                weakReference2 = (WeakReference) sparseArray.get(keyCode);
            }

            // Any entry found makes the method return true, even when the referenced view has been
            // collected or n0_2.b rejects it. Only when the view is live and passes n0_2.b is
            // d1_2.b called on it.
            if (weakReference2 != null) {
                View view2 = (View) weakReference2.get();
                if (view2 == null || !n0_2.b(view2)) {
                    return true;
                }
                d1_2.b(view2);
                return true;
            }
        }
        return false;
    }


    public static boolean dispatchKeyEvent(androidx.core.view.KeyEventDispatcher.Component component, View view, Window.Callback callback, KeyEvent keyEvent) {

        if (component == null) {
            return false;
        }

        // From API 28 the component alone handles the event. The manual chain below runs only on
        // older levels.
        if (Build.VERSION.SDK_INT >= 28) {
            return component.superDispatchKeyEvent(keyEvent);
        }

        // Activity branch: onUserInteraction is reported before any handler sees the event.
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();

            // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KeyEvent.KEYCODE_MENU.
            // Only a menu key in a window with an action bar is offered to the action bar first.
            if (window.hasFeature(8)) {
                ActionBar actionBar = activity.getActionBar();

                if (keyEvent.getKeyCode() == 82 && actionBar != null) {

                    // The method lookup runs once. If onMenuKeyEvent is absent, the flag is still
                    // set and the action bar step is skipped from then on.
                    if (!menuMethodResolved) {

                        try {
                            Method menuMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                            onMenuKeyEventMethod = menuMethod;
                        } catch (NoSuchMethodException e) {
                        }
                        menuMethodResolved = true;
                    }

                    Method method = onMenuKeyEventMethod;
                    boolean result = false;

                    // A null result, or an IllegalAccessException or InvocationTargetException,
                    // counts as not handled, so dispatch falls through to the window.
                    if (method != null) {
                        try {
                            Object invoke = method.invoke(actionBar, keyEvent);
                            if (invoke != null) {
                                result = (Boolean) invoke;
                            }
                        } catch (IllegalAccessException | InvocationTargetException e) {
                        }
                    }

                    if (result) {
                        return true;
                    }
                }
            }

            // Order: window, then dispatchUnhandledKeyEvent on the decor view, then KeyEvent.dispatch; the first true
            // stops the chain.
            if (window.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            View decorView = window.getDecorView();

            return dispatchUnhandledKeyEvent(decorView, keyEvent) || keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        } else if (!(callback instanceof Dialog)) {

            // Neither an Activity nor a Dialog: the view's unhandled-key manager gets the first
            // chance when a view is given, then the component's own dispatch.
            return (view != null && dispatchUnhandledKeyEvent(view, keyEvent)) || component.superDispatchKeyEvent(keyEvent);
        } else {
            Dialog dialog = (Dialog) callback;

            // Dialog's private mOnKeyListener field is looked up once and made accessible. If the
            // field is missing, onKeyListenerField stays null and the listener step is skipped.
            if (!dialogFieldResolved) {

                try {
                    Field field = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField = field;
                    field.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }

                dialogFieldResolved = true;
            }

            Field field2 = onKeyListenerField;
            DialogInterface.OnKeyListener onKeyListener = null;
            if (field2 != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field2.get(dialog);
                } catch (IllegalAccessException e) {
                }
            }
            // The dialog's key listener runs before the window; a true from it ends dispatch. A
            // failed field read leaves the listener null, so the listener step is skipped.
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }

            Window window2 = dialog.getWindow();

            if (window2.superDispatchKeyEvent(keyEvent)) {
                return true;
            }

            View decorView2 = window2.getDecorView();

            return dispatchUnhandledKeyEvent(decorView2, keyEvent) || keyEvent.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
        }
    }

    /**
     * Wraps the channel once per interceptor, in list order, with each i_2 wrapping the previous
     * result. For a list [a, b], b's wrapper is outermost. An empty list returns the channel
     * unchanged.
     */
    public static io.grpc.e_2 intercept(io.grpc.e_2 channel, List interceptors) {
        c0_2.m(channel, "channel");
        io.grpc.e_2 current = channel;
        Iterator it = interceptors.iterator();
        while (it.hasNext()) {
            g_2 interceptor = (g_2) it.next();
            current = new i_2(current, interceptor);
        }
        return current;
    }
}
