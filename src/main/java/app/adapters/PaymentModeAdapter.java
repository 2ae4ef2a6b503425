/*
 * Implements the Adapter marker and adds no members at all.
 */
package app.adapters;

/**
 * A composite part (library internals) of the unreferenced app.adapters.CombinedAdapter; no app path reaches it.
 */
import app.base.Adapter;

public class PaymentModeAdapter implements Adapter {
}
