/*
 * Narrows the commission list when a chip in the ChipGroup is checked. The checked chip's label is
 * matched against each item's category, and the list view gets a fresh MultiViewAdapter over the
 * matches. MyCommission supplies the full list, the ListView and the empty view, and it is passed
 * as both leading adapter arguments.
 */
package com.fennotro.settings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import app.ui.adapter.MultiViewAdapter;

public final class CommissionChipListener implements ChipGroup.OnCheckedChangeListener {
    public final MyCommission commission;

    public CommissionChipListener(MyCommission commission) {
        this.commission = commission;
    }

    @Override
    public final void onCheckedChanged(ChipGroup chipGroup, int i) {
        // When the group is cleared the id is View.NO_ID, so findViewById returns null and the
        // list stays as it is.
        Chip selectedChip = (Chip) chipGroup.findViewById(i);

        if (selectedChip != null) {
            String str = selectedChip.getText().toString();
            String filterText = str;
            int searchSelectionOption = 0;
            ArrayList searchCommissions = new ArrayList<>();
            // An empty chip label shows every commission
            if (filterText.equals("")) {
                // The adapter then gets the host's own list object rather than a new list.
                searchCommissions = commission.commissions;
            } else {
                for (CommissionItem item : (ArrayList<CommissionItem>) commission.commissions) {
                    // The match is exact and case-sensitive: a chip labelled "Bills" keeps only
                    // items whose category is exactly "Bills".
                    if (item.category.equals(filterText)) {
                        searchCommissions.add(item);
                    }
                }
            }
            MultiViewAdapter commissionAdapter = new MultiViewAdapter(commission, commission, R.layout.list_item_commission, searchCommissions, 3, searchSelectionOption);
            commission.commissionList.setAdapter(commissionAdapter);
            commission.commissionList.setEmptyView(commission.emptyView);

        }
    }
}
