package com.fennotro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Toggles between itself and emptyView depending on whether the adapter has any items.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;

    // Create the observer
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Use this to set your "No Data" view
    public void setEmptyView(View view) {
        this.emptyView = view;
        updateEmptyState(); // Call this once to set initial state
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregister from old adapter (if any)
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }

        super.setAdapter(adapter);

        // Register to new adapter (if not null)
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyState(); // Call this once to set initial state
    }

    /**
     * Does nothing until both emptyView and an adapter are set, which is why both setters call it.
     * An empty adapter hides the list and shows emptyView.
     */
    public final void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            boolean isEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
