/*
 * Handles a click on a transaction row by starting an activity from the adapter's context: mode 0
 * opens TransactionHistoryDetails with the whole Transaction, and any other mode opens Dispute1
 * with only its transaction ID.
 */
package com.fennotro.data;

import android.content.Intent;
import android.view.View;

import com.fennotro.RecordListAdapter;
import com.fennotro.reports.TransactionHistoryDetails;
import com.fennotro.settings.Dispute1;

public final class TransactionClickListener implements View.OnClickListener {

    public final Transaction transaction;
    public final int mode;
    public final RecordListAdapter owner;

    public TransactionClickListener(RecordListAdapter owner, Transaction transaction, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                Intent i = new Intent(owner.context, TransactionHistoryDetails.class);
                i.putExtra("Transaction", transaction);
                // The adapter's owner field is cast to Boolean, so it must hold a Boolean or null,
                // or the click throws ClassCastException.
                i.putExtra("isReportView", (Boolean) owner.owner);
                owner.context.startActivity(i);
                break;
            }
            default: {
                Intent i = new Intent(owner.context, Dispute1.class);
                i.putExtra("TransactionID", transaction.getTransactionID());
                owner.context.startActivity(i);
                break;
            }
        }
    }

}
