/*
 * Click handler for the INSTPayBeneficiaries screen that picks its action by the type given at
 * construction. Any type other than 0 takes the add path, which reads the remitter id and the
 * mobile text from the screen and starts the add form for a result.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;

/**
 * Clicks of the InstantPay beneficiary list: the search field (0) opens for typing, the add
 * button (1) opens the add-beneficiary form for this remitter (request 1111 reloads the list).
 */
public final class ViewClickListener implements View.OnClickListener {

    public final INSTPayBeneficiaries activity;
    public final int type;

    public ViewClickListener(INSTPayBeneficiaries activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Only type 0 expands the search view; every other value, not just 1, starts the add form.
        if (type == 0) {
            activity.searchView.onActionViewExpanded();
        } else {
            Intent intent = new Intent(activity, INSTPayAddBeneficiary.class);
            intent.putExtra("RemitterID", activity.remitterId);
            // Trimmed so that spaces typed around the number are not passed on.
            intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
            activity.startActivityForResult(intent, 1111);
        }
    }
}
