package app.paging;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l_2;

import delegate.DelegationAdapter;

public abstract class EndlessScrollListener {

    public final int maxItems;
    public int visibleThreshold = 0;
    public boolean loading = false;
    public boolean endOfData = false;
    public DelegationAdapter adapter;
    public final LoadingItemDelegate loadingItem = new LoadingItemDelegate();

    public EndlessScrollListener(@NonNull final RecyclerView recyclerView) {

        this.maxItems = Integer.MAX_VALUE;
        recyclerView.addOnScrollListener(new l_2(this));
    }

    /**
     * Clears loading and, unless endOfData is set, requests the next page at once.
     */
    public final void onLoadFinished() {
        loading = false;

        if (!endOfData) {
            loadNextPage();
        }
    }

    public final void loadNextPage() {
        endOfData = false;
        // adapter must be assigned first; its loading flag keeps repeated calls from notifying
        // twice.
        if (!adapter.loading) {
            int pos = adapter.getItemCount();
            adapter.loading = true;
            adapter.notifyItemRangeInserted(0, pos);
        }
    }
}
