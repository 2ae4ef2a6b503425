/*
 * Appends pages to two parallel lists and tells listeners which range changed; nextOffset derives
 * the next page's start from the current size. Every notify method returns early while
 * notificationsSuspended is set. Each notify method iterates over a copy of its listener list, so
 * a listener may register or unregister others during a notification.
 */
package app.paging;

import java.util.ArrayList;
import java.util.List;

import events.EmptyStateListener;
import observable.ItemRangeListener;

/**
 * The observable item list behind a paged RechargeHistoryAdapter: pages are appended to it, and
 * registered listeners are told about inserted, changed and removed ranges. items is what the
 * adapter shows; backingItems holds the same entries, index-aligned (code that removes from one
 * removes the same index from the other).
 */
public class ProductList {

    public final ArrayList items = new ArrayList();
    public final ArrayList backingItems = new ArrayList();
    /** While true, the notify methods tell no listener. */
    public boolean notificationsSuspended = false;
    public final ArrayList<ItemRangeListener> listeners = new ArrayList<>();
    public final ArrayList<EmptyStateListener> emptyListeners = new ArrayList<>();

    public ProductList() {
    }

    /** Appends a page of items. */
    public void addItems(List page) {
        // Null or empty pages are ignored and send no notification. Example: with 20 items, a page
        // of 10 lands at positions 20 to 29 and listeners get onItemsInserted with start 20 and
        // count 10.
        if (page == null || page.isEmpty()) {
            return;
        }
        // Taken before addAll so it is the index of the first new item.
        int start = items.size();
        items.addAll(page);
        backingItems.addAll(page);
        notifyInserted(start, page.size());
    }

    public void addAll(List page) {
        addItems(page);
    }

    /** Appends a page of items (the first page on an empty list). */
    public void setItems(List page) {
        // Does not clear first; on a non-empty list it appends exactly like addItems.
        addItems(page);
    }

    public Object get(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public int getItemCount() {
        return items.size();
    }

    /** The offset of the next page to request: the number of items held. */
    public int nextOffset() {
        // Example: after two pages of 20, the next request starts at offset 40.
        return items.size();
    }

    public void addListener(ItemRangeListener listener) {
        listeners.add(listener);
    }

    public void addEmptyListener(EmptyStateListener listener) {
        emptyListeners.add(listener);
    }

    public void notifyInserted(int positionStart, int itemCount) {
        if (notificationsSuspended) {
            return;
        }
        for (ItemRangeListener listener : new ArrayList<>(listeners)) {
            listener.onItemsInserted(this, positionStart, itemCount);
        }
    }

    public void notifyChanged(int position) {
        if (notificationsSuspended) {
            return;
        }
        for (ItemRangeListener listener : new ArrayList<>(listeners)) {
            listener.onItemChanged(this, position);
        }
    }

    public void notifyRemoved(int positionStart, int itemCount) {
        if (notificationsSuspended) {
            return;
        }
        for (ItemRangeListener listener : new ArrayList<>(listeners)) {
            listener.onItemsRemoved(this, positionStart, itemCount);
        }
        // Empty listeners fire only after a removal leaves the list empty, never after inserts or
        // changes, and not at all while notifications are suspended.
        if (items.isEmpty()) {
            for (EmptyStateListener listener : new ArrayList<>(emptyListeners)) {
                listener.onEmpty();
            }
        }
    }
}
