/*
 * Handles a tap on a report row held by ReportRowAdapter. With kind 0 it opens
 * MemberCreditDebitDetails carrying the row's map. With any other kind it encrypts the row's
 * fund_transfer_id and starts an ApiRequestTask for FUND_TRANSFER_URL, passing the adapter as one
 * of its arguments and calling b() on it.
 */
package app.reports.adapter;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberCreditDebitDetails;

import app.listadapters.ReportRowAdapter;

import java.util.HashMap;

public final class MemberCreditDebitDetailsListener implements View.OnClickListener {

    /**
     * Only 0 opens the details screen; every other value sends the request.
     */
    public final int kind;
    public final ReportRowAdapter holder;
    public final HashMap details;

    public MemberCreditDebitDetailsListener(ReportRowAdapter holder, HashMap details, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        HashMap details = this.details;
        ReportRowAdapter holder = this.holder;
        if (i != 0) {
            HashMap params = new HashMap();
            // Only fund_transfer_id, encrypted by AppUtils.encrypt, goes into the request
            // parameters; the rest of the row map is not sent.
            params.put("fund_transfer_id", AppUtils.encrypt(((String) details.get("fund_transfer_id"))));
            new ApiRequestTask(holder.context, (MemberCreditDebit) holder.activity,
                    ApiUrls.FUND_TRANSFER_URL, params, holder, Boolean.TRUE).b();
        } else {
            Intent intent = new Intent(holder.context, MemberCreditDebitDetails.class);
            // The whole row HashMap is attached as a Serializable extra under the key Details. The
            // cast of holder.activity below throws if the adapter's activity is not a
            // MemberCreditDebit.
            intent.putExtra("Details", details);
            ((MemberCreditDebit) holder.activity).startActivity(intent);
        }
    }
}
