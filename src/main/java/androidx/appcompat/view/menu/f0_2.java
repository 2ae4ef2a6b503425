package androidx.appcompat.view.menu;

/**
 * Framework Menu wrapper: the served MenuWrapperICS under its minified name (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.content.Context;

public class f0_2 extends MenuWrapperICS {
    public f0_2(Context context, o_2 menu) {
        super(context, menu);
    }
}
