/*
 * One-method callback onDone with no arguments or result; implementors supply the action.
 */
package completion;

/**
 * Completion callback role (library internals) of the merged app.listadapters.ActionHandler; no app path reaches it.
 */
public interface CompletionListener {
    void onDone();
}
