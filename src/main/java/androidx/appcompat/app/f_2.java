/*
 * Item click handler for a fragment's list of report labels. The fragment is the owner, and items
 * holds the labels in display order. onItemClick reads the label at the tapped position, compares
 * it with each localized report string in turn and starts the matching screen from the fragment.
 * Some labels add a boolean extra that selects a variant of a shared screen. A label that matches
 * none of the strings opens nothing.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.fennotro.rechargedrive.R;
import com.fennotro.reports.CommissionReport;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.RechargeReport;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;

import java.util.ArrayList;

/**
 * Item click of the reports grid (case 2). The tapped label picks the report screen; labels are
 * compared with the strings the grid was built from.
 */
public final class f_2 implements AdapterView.OnItemClickListener {

    public final int type;
    public final Object owner;
    public final ArrayList items;

    /**
     * items must be the same list, in the same order, that backs the grid, because position
     * indexes it directly; a shorter list throws on the tap.
     */
    public f_2(int type, Object owner, ArrayList items) {
        this.type = type;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Fragment fragment = (Fragment) owner;
        // requireContext throws IllegalStateException if the fragment is no longer attached, so a
        // tap after detach fails here instead of opening a screen.
        Context context = fragment.requireContext();
        // The list is raw, so the element is cast to String; an item of any other type throws
        // ClassCastException.
        String label = (String) items.get(position);
        Intent intent;
        // Labels are compared with getString in the current locale, so the grid must be built from
        // the same resources in that locale for any label to match.
        if (label.equals(fragment.getString(R.string.transaction_history))) {
            intent = new Intent(context, TransactionHistory.class);
        } else if (label.equals(fragment.getString(R.string.wallet_summary))) {
            intent = new Intent(context, WalletSummary.class);
        } else if (label.equals(fragment.getString(R.string.my_earning))) {
            intent = new Intent(context, MyEarning.class);
        } else if (label.equals(fragment.getString(R.string.commission_report))) {
            // The commission earned in a date range (the commission rates are the Settings tab's).
            intent = new Intent(context, CommissionReport.class);
        } else if (label.equals(fragment.getString(R.string.payment_history))) {
            intent = new Intent(context, FundRequestSummary.class);
        } else if (label.equals(fragment.getString(R.string.todays_sales_report))) {
            intent = new Intent(context, TodaysSalesReport.class);
        } else if (label.equals(fragment.getString(R.string.recharge_report))) {
            intent = new Intent(context, RechargeReport.class);
        } else if (label.equals(fragment.getString(R.string.transaction_report))) {
            intent = new Intent(context, TransactionReport.class);
        } else if (label.equals(fragment.getString(R.string.credit_debit_report))) {
            // The user's own credit/debit entries.
            intent = new Intent(context, MemberCreditDebit.class);
            intent.putExtra("isSelfReport", true);
        } else if (label.equals(fragment.getString(R.string.member_credit_debit_report))) {
            intent = new Intent(context, MemberCreditDebit.class);
        } else if (label.equals(fragment.getString(R.string.member_report))) {
            intent = new Intent(context, MemberReport.class);
        } else if (label.equals(fragment.getString(R.string.member_transaction_history))) {
            intent = new Intent(context, MemberTransactionHistory.class);
        } else if (label.equals(fragment.getString(R.string.member_profit_report))) {
            // The member list opens the profit report of the picked member.
            intent = new Intent(context, MemberTransactionHistory.class);
            intent.putExtra("profit_report", true);
        } else if (label.equals(fragment.getString(R.string.member_wallet_topup))) {
            // The member list opens the wallet top-up of the picked member.
            intent = new Intent(context, MemberTransactionHistory.class);
            intent.putExtra("wallet_topup", true);
        } else {
            return;
        }
        // Started from the fragment rather than the context, so the fragment's host activity
        // launches it.
        fragment.startActivity(intent);
    }
}
