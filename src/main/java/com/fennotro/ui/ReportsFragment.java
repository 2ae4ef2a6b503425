/*
 * Shows a grid of report menu entries, each a text label paired with an icon, and passes taps to a
 * click listener. onCreateView fills two lists in matching order, one of labels and one of
 * drawable IDs, and gives both to GridItemAdapter. Users whose ID starts with "DT" or "MD" get
 * five member entries added to the end of each list.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.f_2;
import androidx.fragment.app.Fragment;

import com.fennotro.data.AppUtils;
import com.fennotro.data.GridItemAdapter;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public class ReportsFragment extends Fragment{
    public GridView menuGrid;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reports, container, false);

        menuGrid = v.findViewById(R.id.gvMenu);

        // Labels in display order. The label at index n must describe the icon at index n of
        // item_images, so any addition or reorder has to be made in both lists.
        ArrayList<String> items = new ArrayList<>();
        items.add(getResources().getString(R.string.transaction_history));
        items.add(getResources().getString(R.string.wallet_summary));
        items.add(getResources().getString(R.string.my_earning));
        items.add(getResources().getString(R.string.commission_report));
        items.add(getResources().getString(R.string.payment_history));
        items.add(getResources().getString(R.string.todays_sales_report));
        items.add(getResources().getString(R.string.recharge_report));
        items.add(getResources().getString(R.string.transaction_report));
        items.add(getResources().getString(R.string.credit_debit_report));
        // Uses the same prefix test as the icon block below, and the two tests must stay identical
        // or the lists drift out of step. Example: an ID starting "MD" gives 14 labels and 14
        // icons, and any other ID gives 9 of each.
        if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
            items.add(getResources().getString(R.string.member_credit_debit_report));
            items.add(getResources().getString(R.string.member_report));
            items.add(getResources().getString(R.string.member_transaction_history));
            items.add(getResources().getString(R.string.member_profit_report));
            items.add(getResources().getString(R.string.member_wallet_topup));
        }

        // Icons in the same order as the labels above. For example, index 6 pairs recharge_report
        // with ic_postpaid.
        ArrayList<Integer> item_images = new ArrayList<>();
        item_images.add(R.drawable.ic_transaction_history);
        item_images.add(R.drawable.ic_wallet_summary);
        item_images.add(R.drawable.ic_earning);
        item_images.add(R.drawable.ic_commission);
        item_images.add(R.drawable.ic_payment_history);
        item_images.add(R.drawable.ic_sale);
        item_images.add(R.drawable.ic_postpaid);
        item_images.add(R.drawable.ic_transaction_report);
        item_images.add(R.drawable.ic_debit_fund);

        if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
            item_images.add(R.drawable.ic_credit_debit);
            item_images.add(R.drawable.ic_contact);
            item_images.add(R.drawable.ic_records_search);
            item_images.add(R.drawable.ic_member_profit);
            item_images.add(R.drawable.ic_wallet_summary);
        }

        GridItemAdapter adapter = new GridItemAdapter(requireContext(), items, item_images);
        menuGrid.setAdapter(adapter);

        // The listener receives the same list object the adapter was built from, including the
        // member entries when they were added.
        menuGrid.setOnItemClickListener(new f_2(2, this, items));

        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

}
