/*
 * Routes clicks on the beneficiary list screen by type. 0 expands the screen's search view; any
 * other value starts the add form for a result.
 */
package app.search;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.eko.EkoAEPSAddBeneficiary;
import com.fennotro.banking.aeps.eko.EkoAEPSBeneficiaries;

/**
 * Clicks of the Eko AEPS beneficiary list: the search field (0) opens for typing, the add button
 * (1) opens the add-beneficiary form (request 1111 reloads the list).
 */
public final class BeneficiaryClickListener implements View.OnClickListener {

    public final EkoAEPSBeneficiaries activity;
    public final int type;

    public BeneficiaryClickListener(EkoAEPSBeneficiaries activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // Any type other than 0, not only 1, takes the add-form branch.
        if (type == 0) {
            // Expands the search view as if its icon were tapped, so the query box appears.
            activity.searchView.onActionViewExpanded();
        } else {
            activity.startActivityForResult(new Intent(activity, EkoAEPSAddBeneficiary.class), 1111);
        }
    }
}
