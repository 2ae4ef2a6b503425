/*
 * One-method callback; the Boolean argument carries the submit state that the keyboard passes.
 */
package app.keyboard;

/**
 * Called by the in-app numeric keyboard (com.fennotro.views.InAppKeyboard) when its submit key is
 * pressed; the screens that host the keyboard implement it.
 */
public interface SubmitListener {
    void onSubmit(Boolean submitted);
}
