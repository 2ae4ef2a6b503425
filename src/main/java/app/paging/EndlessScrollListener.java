package app.paging;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l_2;


public abstract class EndlessScrollListener {

    public final int maxItems;
    public int visibleThreshold = 0;
    public boolean loading = false;
    public boolean endOfData = false;
    public RechargeHistoryAdapter adapter;
    public final LoadingItemDelegate loadingItem = new LoadingItemDelegate();

    public EndlessScrollListener(@NonNull final RecyclerView recyclerView) {

        this.maxItems = Integer.MAX_VALUE;
        recyclerView.addOnScrollListener(new l_2(this));
    }

    /**
     * Fetches the next page: called by the scroll listener when the list nears its end. Does
     * nothing while a page is loading or after the last page; otherwise shows the loading row and
     * asks the screen for the page (onLoadMore).
     */
    public final void loadNextPage() {
        if (loading || endOfData) {
            return;
        }
        loading = true;
        if (adapter != null && !adapter.loading) {
            adapter.loading = true;
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
        onLoadMore();
    }

    /** The page has arrived: clears loading and hides the loading row. */
    public final void onLoadFinished() {
        loading = false;
        hideLoadingRow();
    }

    public final void setLoaded() {
        onLoadFinished();
    }

    public final void resetLoading() {
        onLoadFinished();
    }

    /** The last page has arrived: no further page is requested. */
    public final void setFinished() {
        endOfData = true;
        loading = false;
        hideLoadingRow();
    }

    public final void setAllLoaded() {
        setFinished();
    }

    public final void markEndOfData() {
        setFinished();
    }

    public final void onEndOfData() {
        setFinished();
    }

    public final void onAllItemsLoaded() {
        setFinished();
    }

    private void hideLoadingRow() {
        if (adapter != null && adapter.loading) {
            adapter.loading = false;
            adapter.notifyDataSetChanged();
        }
    }

    /** Requests the next page from the screen; its reply appends the items and calls onLoadFinished. */
    public abstract void onLoadMore();
}
