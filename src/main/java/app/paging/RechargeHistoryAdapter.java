/*
 * Maps adapter positions onto the ProductList plus an optional trailing loading row, giving each
 * row to the first registered delegate whose isForViewType accepts it. The view type is that
 * delegate's index, so onCreateViewHolder and onBindViewHolder look the delegate up by index, and
 * registration order decides which delegate wins. The endless-scroll listener drives the loading
 * flag through refreshItems. Grid screens read span sizes through the same delegate lookup.
 */
package app.paging;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import delegate.AdapterDelegate;
import delegate.ItemViewHolder;

import java.util.ArrayList;

/**
 * The app's paged RecyclerView adapter: its rows are the items of a ProductList, each shown by the
 * first AdapterDelegate (row type) that accepts it, plus a loading row at the end while the
 * attached EndlessScrollListener is fetching the next page. Grid screens size their
 * GridLayoutManager with spanCount and spanSizeLookup, which asks each row's delegate for its
 * span.
 */
public class RechargeHistoryAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /** The loading row's item, which LoadingItemDelegate accepts. */
    public static final String LOADING_ITEM = "LoadingItem";

    public final ArrayList<AdapterDelegate> delegates = new ArrayList<>();
    /**
     * Starts as an empty list so counts work before a screen supplies its own; setItems replaces
     * it without notifying the RecyclerView.
     */
    public ProductList dataSource = new ProductList();
    public EndlessScrollListener loadMoreListener;
    /** True while the loading row is shown. */
    public boolean loading = false;
    /** Columns of the grid the adapter is shown in. */
    public int spanCount = 2;

    /**
     * Example: with spanCount 2, a delegate asking for 4 gets 2 and one asking for 0 gets 1, so
     * every row fits the grid; out-of-range positions get 1.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (position < 0 || position >= getItemCount()) {
                return 1;
            }
            int span = delegateFor(getItem(position)).getSpanSize(spanCount);
            return Math.max(1, Math.min(span, spanCount));
        }
    };

    /** Space below each row, for lists without their own dividers. */
    public final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Converts 8 dp to pixels; at density 2.625 this rounds to 21 px. Only the bottom edge
            // gets space.
            outRect.bottom = Math.round(8 * view.getResources().getDisplayMetrics().density);
        }
    };

    public RechargeHistoryAdapter() {
    }

    // ---------------------------------------------------------------------------------------
    // Row types

    public void addDelegate(AdapterDelegate delegate) {
        // Appends, so earlier delegates take priority; the setter-named aliases below also append
        // rather than replace.
        delegates.add(delegate);
    }

    public void setDelegate(AdapterDelegate delegate) {
        addDelegate(delegate);
    }

    public void setBinder(AdapterDelegate delegate) {
        addDelegate(delegate);
    }

    public void addBinder(AdapterDelegate delegate) {
        addDelegate(delegate);
    }

    public void setItemAdapter(AdapterDelegate delegate) {
        addDelegate(delegate);
    }

    public void setHeaderAdapter(AdapterDelegate delegate) {
        addDelegate(delegate);
    }

    // ---------------------------------------------------------------------------------------
    // Data

    public void setItems(ProductList items) {
        this.dataSource = items;
    }

    public void setDataSource(ProductList items) {
        setItems(items);
    }

    public void addAdapter(ProductList items) {
        setItems(items);
    }

    /**
     * Rows are read from the data source when drawn; this brings the loading row in line with
     * the listener's state.
     */
    public void refreshItems() {
        // Sets only the flag and makes no notify call, so the row count changes only on the
        // RecyclerView's next notify or layout pass.
        loading = loadMoreListener != null && loadMoreListener.loading && !loadMoreListener.endOfData;
    }

    // ---------------------------------------------------------------------------------------
    // Paging and grid

    /** Attaches the endless-scroll listener, which adds its loading row type. */
    public void setLoadMoreListener(EndlessScrollListener listener) {
        this.loadMoreListener = listener;
        listener.adapter = this;
        // The loading delegate is appended after any row delegates already added, so it only
        // receives items those earlier delegates reject.
        addDelegate(listener.loadingItem);
    }

    public void setScrollListener(EndlessScrollListener listener) {
        setLoadMoreListener(listener);
    }

    public void setLoadMoreHelper(EndlessScrollListener listener) {
        setLoadMoreListener(listener);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    // ---------------------------------------------------------------------------------------
    // RecyclerView.Adapter

    public Object getItem(int position) {
        // Any position at or past the data size is the loading row; with 10 items and loading on,
        // position 10 returns LOADING_ITEM.
        if (position < dataSource.size()) {
            return dataSource.get(position);
        }
        return LOADING_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one extra row only while loading is true.
        return dataSource.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The first match wins, and its index is the view type.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item)) {
                return i;
            }
        }
        // Every item, including LOADING_ITEM, needs an accepting delegate, or layout stops with
        // this exception.
        throw new IllegalStateException("No row type for item " + item + " at " + position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an index into delegates, so the list must not be reordered or shrunk while
        // view holders exist.
        return delegates.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The holder's own view type picks the delegate, which matches the delegate that created
        // the holder.
        delegates.get(holder.getItemViewType()).bindViewHolder(holder, getItem(position));
    }

    private AdapterDelegate delegateFor(Object item) {
        for (AdapterDelegate delegate : delegates) {
            if (delegate.isForViewType(item)) {
                return delegate;
            }
        }
        throw new IllegalStateException("No row type for item " + item);
    }
}
