/*
 * Holds the five text views of one order row and the adapter the row belongs to. A single click
 * listener is placed on the row's root view and is given both this holder and that adapter.
 */
package com.fennotro.ecommerce.data;

import android.view.View;
import android.widget.TextView;

import com.fennotro.data.MultiTypeAdapter;
import com.fennotro.rechargedrive.R;

import delegate.ItemViewHolder;
import app.ecommerce.ui.ClickDispatcher;

public final class OrderViewHolder extends ItemViewHolder {
    public final TextView statusView;
    public final TextView orderIdView;
    public final TextView orderDateView;
    public final TextView totalPriceView;
    public final TextView idView;
    public final MultiTypeAdapter listener;

    public OrderViewHolder(MultiTypeAdapter listener, View view) {
        super(view);

        this.listener = listener;
        statusView = view.findViewById(R.id.tvStatus);
        orderIdView = view.findViewById(R.id.tvOrderID);
        orderDateView = view.findViewById(R.id.tvOrderDate);
        totalPriceView = view.findViewById(R.id.tvTotalPrice);
        idView = view.findViewById(R.id.tvID);
        view.setOnClickListener(new ClickDispatcher(4, this, listener));
    }
}
