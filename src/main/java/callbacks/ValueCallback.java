/*
 * An interface with two abstract methods: a no-argument dismiss and a one-argument apply.
 */
package callbacks;

/**
 * Dismiss and array-function roles (library internals) of the merged com.fennotro.settings.ActionCallback; no app path reaches it.
 */
public interface ValueCallback {
    void onDismiss();

    Object apply(Object o);
}
