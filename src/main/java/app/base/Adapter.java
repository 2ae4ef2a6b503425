package app.base;

/**
 * A part of a composite (library internals) of the unreferenced app.adapters.CombinedAdapter; no app path reaches it.
 */
public interface Adapter {
}
