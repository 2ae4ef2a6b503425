/*
 * Turns downward scroll events of a RecyclerView into page requests on the EndlessScrollListener
 * it wraps, reading that listener's flags and limits afresh on every event.
 */
package androidx.recyclerview.widget;

import androidx.annotation.NonNull;

import app.paging.EndlessScrollListener;

/**
 * Scroll listener of an EndlessScrollListener: when the user scrolls down to within
 * visibleThreshold rows of the last row, it asks for the next page (posted, so the adapter is not
 * changed inside the scroll callback).
 */
public final class l_2 extends RecyclerView.OnScrollListener {

    public final EndlessScrollListener listener;

    public l_2(EndlessScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward or zero scrolls are ignored, and so is every event while loading, after the end
        // of the data, or before an adapter exists.
        if (dy <= 0 || listener.loading || listener.endOfData || listener.adapter == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager passes this check because it extends LinearLayoutManager; other layout
        // managers never trigger paging.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // E.g. with 20 items and visibleThreshold 5, paging fires once the last visible position
        // reaches 14. Once itemCount reaches maxItems, paging stops.
        if (itemCount < listener.maxItems && lastVisible >= itemCount - 1 - listener.visibleThreshold) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.loadNextPage();
                }
            });
        }
    }
}
