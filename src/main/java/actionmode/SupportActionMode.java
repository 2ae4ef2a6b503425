package actionmode;

/**
 * Support action mode: the served androidx.appcompat.view.ActionMode (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
public abstract class SupportActionMode extends androidx.appcompat.view.ActionMode {
}
