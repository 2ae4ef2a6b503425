/*
 * Adapter that keeps the given list reference as its parts; the list is assigned, not copied, so
 * later changes to it show through.
 */
package app.composite;

/**
 * Parts kept in order (library internals) of the unreferenced app.adapters.CombinedAdapter; no app path reaches it.
 */
import java.util.List;

import app.base.Adapter;

public class CompositeAdapter implements Adapter {
    public final List parts;

    public CompositeAdapter(List parts) {
        this.parts = parts;
    }
}
