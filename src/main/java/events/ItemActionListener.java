/*
 * Holds the adapter, typed only as Object, and the QRCollectionReport screen in final fields set
 * once at construction. It declares no callback methods of its own.
 */
package events;

import com.fennotro.reports.QRCollectionReport;

/**
 * Item listener registered on the QR collection list's row binder. Row clicks are handled by the
 * rows' own click listeners, so this object only records the list and its screen.
 */
public final class ItemActionListener {

    public final Object adapter;
    public final QRCollectionReport activity;

    public ItemActionListener(Object adapter, QRCollectionReport activity) {
        this.adapter = adapter;
        this.activity = activity;
    }
}
