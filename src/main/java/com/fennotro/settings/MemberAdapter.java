/*
 * Renders FundTransfer's members as list rows and hands out the filter that narrows them. getView
 * fills ID, full name and balance for each position. getFilter returns one MemberFilter per
 * adapter, which searches this adapter's members and installs a new adapter on
 * FundTransfer.memberList.
 */
package com.fennotro.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public final class MemberAdapter extends ArrayAdapter {
    public final Context context;
    public final int layoutResourceId;
    /**
     * Rows are drawn from this list and MemberFilter searches it. A filter taken from a
     * replacement adapter therefore searches only that adapter's narrowed list.
     */
    public final ArrayList members;
    public MemberFilter filter;
    public final FundTransfer fundTransfer;

    public MemberAdapter(FundTransfer fundTransfer, Context context, ArrayList members) {
        super(context, R.layout.list_item_fund_transfer, members);
        this.fundTransfer = fundTransfer;
        this.context = context;
        this.layoutResourceId = R.layout.list_item_fund_transfer;
        this.members = members;
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new MemberFilter(this);
        }

        return this.filter;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View listItem = LayoutInflater.from(this.context).inflate(this.layoutResourceId, null);
        TextView txtID = (TextView)listItem.findViewById(R.id.txtID);
        TextView txtName = (TextView)listItem.findViewById(R.id.txtName);
        TextView txtBalance = (TextView)listItem.findViewById(R.id.txtBalance);
        TextView tvBalance = (TextView)listItem.findViewById(R.id.tvBalance);
        TextView txtBusinessName = (TextView)listItem.findViewById(R.id.txtBusinessName);
        TextView txtMobileNumber = (TextView)listItem.findViewById(R.id.txtMobileNumber);
        // Business name and mobile number are hidden but still filled in below, and MemberFilter
        // matches on both.
        txtBusinessName.setVisibility(View.GONE);
        txtMobileNumber.setVisibility(View.GONE);
        tvBalance.setText(this.fundTransfer.getResources().getString(R.string.balance) + ":");
        FundTransfer.Member member = (FundTransfer.Member)this.members.get(position);
        txtID.setText(member.getDisplayID());
        txtName.setText(member.getFirstName() + " " + member.getLastName());
        // A balance of 250 shows as the currency sign, a space, then 250.
        String balanceText = "\u20b9 " + member.getBalance();
        txtBalance.setText(balanceText);
        txtBusinessName.setText(member.getBusinessName());
        txtMobileNumber.setText(member.getMobileNumber());
        return listItem;
    }
}
