/*
 * Handles the two row buttons of a beneficiary list: type 0 starts the transfer screen for that
 * beneficiary, and any other type shows a delete confirmation. The holder keeps adapter and
 * beneficiary so the delete callback can read them back later.
 */
package netlink;

import android.content.Intent;
import android.view.View;

import com.fennotro.RecordListAdapter;
import com.fennotro.banking.dmt.netlink.NetlinkBeneficiaries;
import com.fennotro.banking.dmt.netlink.NetlinkMoneyTransfer;
import com.fennotro.banking.dmt.netlink.data.NetlinkBeneficiary;
import com.fennotro.rechargedrive.R;

import app.dispatch.CallbackDispatcher;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

/**
 * Row buttons of a Netlink beneficiary. Select (0) opens the transfer to it; delete (1) asks
 * first, and on "delete" CallbackDispatcher case 21 reads adapter and beneficiary back from this
 * holder to send the request.
 */
public final class BeneficiaryHolder implements View.OnClickListener {

    public final RecordListAdapter adapter;
    public final NetlinkBeneficiary beneficiary;
    public final int type;

    public BeneficiaryHolder(RecordListAdapter adapter, NetlinkBeneficiary beneficiary, int type) {
        this.adapter = adapter;
        this.beneficiary = beneficiary;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // The adapter's owner must be the beneficiaries activity or this cast throws
        // ClassCastException; the activity supplies the mobile field and launches the next screen.
        NetlinkBeneficiaries activity = (NetlinkBeneficiaries) adapter.owner;
        if (type == 0) {
            Intent intent = new Intent(activity, NetlinkMoneyTransfer.class);
            // putExtra compiles here only because the beneficiary type is Parcelable or
            // Serializable.
            intent.putExtra("Beneficiary", beneficiary);
            // trim drops spaces around the typed number; an empty field sends an empty string.
            intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
            // Request code 1111 lets the activity recognise this screen's result in
            // onActivityResult.
            activity.startActivityForResult(intent, 1111);
        } else {
            // With setCancelable(false), back and outside taps can't close the dialog, so only
            // delete or cancel ends it; delete passes this holder to dispatcher case 21 and cancel
            // uses case 0.
            new MaterialDialog.Builder(activity)
                    .setTitle(activity.getResources().getString(R.string.confirmation), TextAlignment.CENTER)
                    .setMessage(activity.getResources().getString(R.string.are_you_sure_you_want_to_delete), TextAlignment.CENTER)
                    .setCancelable(false)
                    .setPositiveButton(activity.getResources().getString(R.string.delete), R.drawable.ic_baseline_delete_24, new CallbackDispatcher(this, 21))
                    .setNegativeButton(activity.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new CallbackDispatcher(this, 0))
                    .build()
                    .show();
        }
    }
}
