/*
 * Opens FundTransferRequest for the member tapped in FundTransfer's list. The member's identity,
 * balance and commission settings go in as intent extras, along with the activity's credit, debit
 * and wallet flags, and the screen is started for a result under request code 555.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public final class FundTransferItemClickListener implements AdapterView.OnItemClickListener {
    public final FundTransfer fundTransfer;

    public FundTransferItemClickListener(FundTransfer fundTransfer) {
        this.fundTransfer = fundTransfer;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The member is read through the list's current adapter, not a stored list. After
        // MemberFilter swaps in a narrowed adapter, the position still maps to the row that was
        // tapped.
        FundTransfer.Member selectedMember = (FundTransfer.Member)this.fundTransfer.memberList.getAdapter().getItem(position);
        Intent intent = new Intent((Context)this.fundTransfer, FundTransferRequest.class);
        intent.putExtra("ID", selectedMember.getID());
        intent.putExtra("FirstName", selectedMember.getFirstName());
        intent.putExtra("LastName", selectedMember.getLastName());
        intent.putExtra("Balance", selectedMember.getBalance());
        intent.putExtra("DisplayID", selectedMember.getDisplayID());
        intent.putExtra("is_credit", this.fundTransfer.isCredit);
        intent.putExtra("is_debit", this.fundTransfer.isDebit);
        intent.putExtra("is_dmt_wallet", this.fundTransfer.isDmtWallet);
        intent.putExtra("BusinessName", selectedMember.getBusinessName());
        intent.putExtra("commission_type", selectedMember.commission_type);
        intent.putExtra("commission", selectedMember.commission);
        intent.putExtra("is_percent", selectedMember.is_percent);
        // FundTransfer receives the outcome in onActivityResult with request code 555.
        this.fundTransfer.startActivityForResult(intent, 555);
    }
}
