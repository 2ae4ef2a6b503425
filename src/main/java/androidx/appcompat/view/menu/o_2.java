package androidx.appcompat.view.menu;

/**
 * Menu builder: the served MenuBuilder under its minified name (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.content.Context;

public class o_2 extends MenuBuilder {
    public o_2(Context context) {
        super(context);
    }
}
