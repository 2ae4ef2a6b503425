/*
 * A single callback with no arguments, so it carries no list state.
 */
package events;

/** Told when a ProductList becomes empty. */
public interface EmptyStateListener {

    void onEmpty();
}
