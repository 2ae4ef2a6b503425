/*
 * Searches an adapter's members for a typed query and shows the matches by installing a new
 * MemberAdapter on FundTransfer.memberList. performFiltering runs on Filter's worker thread and
 * only builds the result list. publishResults runs on the UI thread and swaps the adapter.
 */
package com.fennotro.settings;

import android.widget.Filter;

import java.util.ArrayList;

public final class MemberFilter extends Filter {
    public final MemberAdapter adapter;

    public MemberFilter(MemberAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        FilterResults filterResults = new FilterResults();
        // A null or empty query returns the adapter's own members list, which restores every row.
        if (charSequence != null && charSequence.length() > 0) {
            ArrayList tempList = new ArrayList();

            for(int i = 0; i < this.adapter.members.size(); ++i) {
                FundTransfer.Member member = (FundTransfer.Member)this.adapter.members.get(i);
                // First name, last name, display ID and business name use a case-insensitive
                // substring match, so query "mb" matches display ID "MB-104". The mobile number
                // uses a plain contains. Every getter must return non-null, or this throws
                // NullPointerException.
                if (member.getFirstName().toLowerCase().contains(charSequence.toString().toLowerCase()) || member.getLastName().toLowerCase().contains(charSequence.toString().toLowerCase()) || member.getDisplayID().toLowerCase().contains(charSequence.toString().toLowerCase()) || member.getBusinessName().toLowerCase().contains(charSequence.toString().toLowerCase()) || member.getMobileNumber().contains(charSequence.toString())) {
                    tempList.add(member);
                }
            }

            filterResults.count = tempList.size();
            filterResults.values = tempList;
        } else {
            filterResults.count = this.adapter.members.size();
            filterResults.values = this.adapter.members;
        }

        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        ArrayList filteredList = (ArrayList)filterResults.values;
        // FundTransfer is both the owning activity and the Context for the new adapter.
        MemberAdapter filteredAdapter = new MemberAdapter(this.adapter.fundTransfer, this.adapter.fundTransfer, filteredList);
        this.adapter.fundTransfer.memberList.setAdapter(filteredAdapter);
    }
}
