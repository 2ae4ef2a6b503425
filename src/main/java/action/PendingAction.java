/*
 * Declares a single method with no arguments and no result, for callers to invoke.
 */
package action;

/**
 * No-argument action role (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
public interface PendingAction {
    void apply();
}
