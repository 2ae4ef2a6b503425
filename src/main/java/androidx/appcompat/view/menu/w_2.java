package androidx.appcompat.view.menu;

/**
 * Framework MenuItem wrapper: the served MenuItemWrapperICS under its minified name (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.content.Context;

public class w_2 extends MenuItemWrapperICS {
    public w_2(Context context, MenuItemImpl item) {
        super(context, item);
    }
}
