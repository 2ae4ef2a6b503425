/*
 * An adapter delegate for the loading row. It claims only the String "LoadingItem", inflates
 * item_loading for it and binds nothing. getSpanSize returns the position passed in unchanged.
 */
package app.paging;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fennotro.rechargedrive.R;

import delegate.AdapterDelegate;
import delegate.ItemViewHolder;

public final class LoadingItemDelegate extends AdapterDelegate {

    public final int layoutRes;

    public LoadingItemDelegate() {
        layoutRes = R.layout.item_loading;
    }

    @Override
    public final boolean isForViewType(@NonNull Object item) {
        // Matching uses equals, so any String with this exact text is drawn as the loading row,
        // not only one shared instance.
        return item instanceof String && item.equals("LoadingItem");
    }

    @NonNull
    @Override
    public final ItemViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ItemViewHolder(inflate(parent, layoutRes));
    }

    @Override
    public final void bindViewHolder(@NonNull ItemViewHolder holder, @NonNull Object item) {
        String loadingItem = (String) item;
    }

    @Override
    public final int getSpanSize(int position) {
        return position;
    }
}
