/*
 * A click listener for the Netlink beneficiary screen whose type, fixed at construction, picks
 * between the two actions.
 */
package clicks;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.dmt.netlink.NetlinkAddBeneficiary;
import com.fennotro.banking.dmt.netlink.NetlinkBeneficiaries;

/**
 * Clicks of the Netlink beneficiary list: the search field (0) opens for typing, the add button
 * (1) opens the add-beneficiary form for this sender (request 1111 reloads the list).
 */
public final class ClickListener implements View.OnClickListener {

    public final NetlinkBeneficiaries activity;
    public final int type;

    public ClickListener(NetlinkBeneficiaries activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Only 0 means the search field; every other type acts as the add button.
        if (type == 0) {
            activity.searchView.onActionViewExpanded();
        } else {
            Intent intent = new Intent(activity, NetlinkAddBeneficiary.class);
            // Sends the sender's mobile number as typed but trimmed, along with the screen's
            // SenderID.
            intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
            intent.putExtra("SenderID", activity.senderId);
            // Started for a result, so the list screen hears back under request code 1111.
            activity.startActivityForResult(intent, 1111);
        }
    }
}
