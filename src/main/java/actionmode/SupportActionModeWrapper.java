/*
 * Subclasses appcompat's SupportActionModeWrapper. It passes the context and the support mode to
 * the superclass, and also keeps the support mode in a public final field so callers can read it
 * directly.
 */
package actionmode;

/**
 * Framework ActionMode over a support one (the served SupportActionModeWrapper), keeping the wrapped mode (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.content.Context;

public class SupportActionModeWrapper extends androidx.appcompat.view.SupportActionModeWrapper {
    public final androidx.appcompat.view.ActionMode supportActionMode;

    public SupportActionModeWrapper(Context context, androidx.appcompat.view.ActionMode supportActionMode) {
        super(context, supportActionMode);
        this.supportActionMode = supportActionMode;
    }
}
