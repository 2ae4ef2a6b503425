package androidx.core.view;

/**
 * Key-dispatch component: the served KeyEventDispatcher.Component (androidx.core ViewCompat unhandled-key internals) of app.concurrency.KeyEventDispatcher; no app path reaches it.
 */
public interface m_2 extends KeyEventDispatcher.Component {
}
