/*
 * Holds the four text views of a transaction row, looked up once when the row is created.
 * MultiTypeAdapter can then fill the amount, customer name, date and reference number without
 * searching the view tree on every bind.
 */
package com.fennotro.data;

import android.view.View;
import android.widget.TextView;

import delegate.ItemViewHolder;
import com.fennotro.rechargedrive.R;

public final class TransactionViewHolder extends ItemViewHolder {

    public final TextView amount;
    public final TextView customerName;
    public final TextView transactionDate;
    public final TextView referenceNo;

    public TransactionViewHolder(View itemView) {
        super(itemView);

        amount = itemView.findViewById(R.id.tvAmount);
        customerName = itemView.findViewById(R.id.tvCustomerName);
        transactionDate = itemView.findViewById(R.id.tvTransactionDate);
        referenceNo = itemView.findViewById(R.id.tvReferenceNo);
    }
}
