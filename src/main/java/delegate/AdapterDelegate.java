/*
 * Base row type for a delegate adapter. Each entry point the adapter calls passes down a chain to
 * an overridable hook, so a subclass can override any name in the chain and still be reached. The
 * defaults at the bottom of each chain are: isItemOfType answers false, so a delegate that
 * overrides no matching method claims no item; createHolder throws; bindItem does nothing.
 * getSpanSize does not forward and gives one column unless it is overridden.
 */
package delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One row type of RechargeHistoryAdapter: says which items it shows, creates their holders and
 * binds them. The adapter calls isForViewType, createViewHolder, bindViewHolder and getSpanSize;
 * the row types written against the other names of this class override isForItem / isItemOfType,
 * createHolder and bind / bindItem instead, which those entry points forward to.
 */
public abstract class AdapterDelegate {

    /** Listeners a screen attaches to the row type's actions. */
    public ArrayList listeners;

    /**
     * Inflates with attachToRoot false, so the row gets the parent's layout params without being
     * added to it. RecyclerView attaches each row view itself.
     */
    public static View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public boolean isForViewType(Object item) {
        return isForItem(item);
    }

    public boolean isForItem(Object item) {
        return isItemOfType(item);
    }

    public boolean isItemOfType(Object item) {
        return false;
    }

    public ItemViewHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    public ItemViewHolder createHolder(ViewGroup parent) {
        // A delegate that matches items but overrides neither createViewHolder nor createHolder
        // fails here, with its class name in the message.
        throw new UnsupportedOperationException(getClass().getName() + " creates no holder");
    }

    public void bindViewHolder(ItemViewHolder holder, Object item) {
        bind(holder, item);
    }

    public void bind(ItemViewHolder holder, Object item) {
        bindItem(holder, item);
    }

    public void bindItem(ItemViewHolder holder, Object item) {
    }

    /** Columns a row of this type takes in a grid of spanCount columns: one by default. */
    public int getSpanSize(int spanCount) {
        return 1;
    }
}
