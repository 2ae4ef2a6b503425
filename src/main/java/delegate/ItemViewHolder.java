/*
 * A plain RecyclerView.ViewHolder with a public View constructor, so delegates in any package can
 * wrap their inflated rows.
 */
package delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the app's delegate adapters (RechargeHistoryAdapter with its AdapterDelegates);
 * the row types extend it with their own views.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
