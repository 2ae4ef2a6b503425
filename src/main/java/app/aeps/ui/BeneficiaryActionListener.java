/*
 * Handles the per-row actions of a beneficiary list: action 0 opens the settlement screen for the
 * row's beneficiary, and any other action shows a delete confirmation dialog. The adapter's owner
 * is cast to the beneficiaries activity each time it is used, so the adapter must belong to that
 * activity or a ClassCastException follows.
 */
package app.aeps.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.q0_2;

import dialogs.ConfirmDialog;

import com.fennotro.MultiActionListener;
import com.fennotro.RecordListAdapter;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.aeps.pay2new.data.AEPSBeneficiary;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import app.work.DialogMessage;
import app.work.DialogTitle;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

public final class BeneficiaryActionListener implements View.OnClickListener {

    public final RecordListAdapter host;
    public final AEPSBeneficiary beneficiary;
    /**
     * 0 opens the settlement screen; any other value shows the delete confirmation.
     */
    public final int action;

    public BeneficiaryActionListener(RecordListAdapter host,
            AEPSBeneficiary beneficiary, int action) {
        this.action = action;
        this.host = host;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 :
                Intent intent = new Intent((Pay2NewAEPSBeneficiaries) host.owner,
                        Pay2NewAEPSSettlement.class);
                // The row's beneficiary travels to the settlement screen as an extra under the key
                // "Beneficiary".
                intent.putExtra("Beneficiary", beneficiary);
                ((Pay2NewAEPSBeneficiaries) host.owner).startActivity(intent);
                break;
            default :
                // Title, message, labels and icons all come from the owner activity's resources.
                // The delete button hands this listener to MultiActionListener with code 11 and
                // the cancel button hands it to q0_2 with code 18, so nothing is deleted in this
                // method itself; the work after the user's choice happens in those handlers.
                new ConfirmDialog(((Pay2NewAEPSBeneficiaries) host.owner),
                        new DialogTitle(27, ((Pay2NewAEPSBeneficiaries) host.owner)
                        .getResources().getString(R.string.confirmation),
                                TextAlignment.CENTER),
                        new DialogMessage(((Pay2NewAEPSBeneficiaries) host.owner).getResources()
                                .getString(R.string.are_you_sure_you_want_to_delete),
                                TextAlignment.CENTER), false,
                        new DialogButton(((Pay2NewAEPSBeneficiaries) host.owner).getResources()
                                .getString(R.string.delete), R.drawable.ic_baseline_delete_24,
                                new MultiActionListener(this, 11)),
                        new DialogButton(((Pay2NewAEPSBeneficiaries) host.owner).getResources()
                                .getString(R.string.cancel), R.drawable.ic_baseline_close_24,
                                new q0_2(this, 18)), -111, null).show();
        }
    }
}
