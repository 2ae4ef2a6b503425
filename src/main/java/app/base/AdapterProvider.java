/*
 * Abstract base that fixes an int kind at construction; subclasses supply the Adapter through
 * getAdapter.
 */
package app.base;

/**
 * Supplier of a composite (library internals) of the unreferenced app.adapters.CombinedAdapter; no app path reaches it.
 */
public abstract class AdapterProvider {
    public final int kind;

    public AdapterProvider(int kind) {
        this.kind = kind;
    }

    public abstract Adapter getAdapter();
}
