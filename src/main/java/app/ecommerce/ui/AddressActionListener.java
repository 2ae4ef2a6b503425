/*
 * Handles a click on one row of the delivery-address list, choosing by the fixed action code: open
 * the address editor, raise a delete confirmation dialog, or hand the address back as the result
 * of the list screen. Each branch casts the adapter's owner to DeliveryAddressList, so the
 * listener only works on adapters owned by that activity; any other owner throws
 * ClassCastException on click.
 */
package app.ecommerce.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dialogs.ConfirmDialog;
import app.work.DialogMessage;
import app.work.DialogTitle;
import app.dispatch.CallbackDispatcher;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.ecommerce.AddNewAddress;
import com.fennotro.ecommerce.BillingInformation;
import com.fennotro.ecommerce.DeliveryAddressList;
import com.fennotro.ecommerce.data.Address;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

public final class AddressActionListener implements View.OnClickListener {
    public final int action;
    public final RecordListAdapter adapter;
    public final Address address;

    public AddressActionListener(RecordListAdapter adapter, Address address, int action) {
        this.action = action;
        this.adapter = adapter;
        this.address = address;
    }

    // 0: edit the address, 1: confirm deletion, otherwise: return the address to billing
    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 -> {
                // Request code 1234 with isEdit set to true opens the editor on the passed
                // address, and the editor's result comes back to the list activity's
                // onActivityResult.
                Intent i = new Intent((DeliveryAddressList) adapter.owner, AddNewAddress.class);
                i.putExtra("isEdit", true);
                i.putExtra("address", address);
                ((DeliveryAddressList) adapter.owner).startActivityForResult(i, 1234);
            }
            case 1 -> {
                final DeliveryAddressList activity = (DeliveryAddressList) adapter.owner;
                final DialogTitle title = new DialogTitle(27,
                        activity.getResources().getString(R.string.confirmation),
                        TextAlignment.CENTER);
                final DialogMessage message = new DialogMessage(
                        activity.getResources().getString(R.string.are_you_sure_you_want_to_delete),
                        TextAlignment.CENTER);
                // No deletion happens in this method; the accept and cancel buttons each get a
                // handler wrapping this listener, with codes 2 and 27 respectively.
                final DialogButton acceptButton = new DialogButton(
                        activity.getResources().getString(R.string.delete),
                        R.drawable.ic_baseline_delete_24,
                        new MultiCallbackHandler(this, 2));
                final DialogButton cancelButton = new DialogButton(
                        activity.getResources().getString(R.string.cancel),
                        R.drawable.ic_baseline_close_24,
                        new CallbackDispatcher(this, 27));
                (new ConfirmDialog(activity, title, message, false, acceptButton, cancelButton, -111, null)).show();
            }
            default -> {
                // Only a list opened for billing returns a choice; in any other mode this click
                // does nothing. The intent only carries the result: setResult delivers it with
                // RESULT_OK to whichever activity started this list, and finish closes the list so
                // that result arrives.
                if (((DeliveryAddressList) adapter.owner).isBillingView) {
                    Intent backIntent = new Intent((DeliveryAddressList) adapter.owner, BillingInformation.class);
                    backIntent.putExtra("address", address);
                    ((DeliveryAddressList) adapter.owner).setResult(Activity.RESULT_OK, backIntent);
                    ((DeliveryAddressList) adapter.owner).finish();
                }
            }
        }
    }
}
