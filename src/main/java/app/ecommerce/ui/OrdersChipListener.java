/*
 * Reacts to a change in the order-status chip group by choosing which orders the OrdersActivity
 * lists. It resets the activity's paging counters, maps the checked chip to a SortModes status,
 * shows the shimmer in place of the list and calls loadOrders, which works from that shared state.
 */
package app.ecommerce.ui;

import android.view.View;

import androidx.fragment.app.KindRequest;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.ecommerce.OrdersActivity;
import com.fennotro.ecommerce.data.SortModes;

public final class OrdersChipListener implements ChipGroup.OnCheckedChangeListener {

    public final OrdersActivity activity;

    public OrdersChipListener(OrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        // Both are cleared before reloading so the new status starts from offset 0 instead of
        // continuing the previous status's paging.
        activity.offset = 0;
        activity.totalCount = 0;
        Chip checkedChip = chipGroup.findViewById(checkedId);
        if (checkedChip == activity.pendingChip) {
            activity.orderStatus = SortModes.PENDING;
        } else if (checkedChip == activity.deliveredChip) {
            activity.orderStatus = SortModes.DELIVERED;
        } else if (checkedChip == activity.cancelledChip) {
            activity.orderStatus = SortModes.CANCELLED;
        }
        activity.shimmerView.setVisibility(View.VISIBLE);
        activity.ordersView.setVisibility(View.GONE);
        activity.loadOrders();
    }
}
