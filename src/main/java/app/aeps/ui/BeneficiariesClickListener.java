/*
 * Handles the two buttons of the beneficiaries screen: action 0 expands its search view in place,
 * and any other action opens the add-beneficiary screen and waits for its result.
 */
package app.aeps.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;

public final class BeneficiariesClickListener implements View.OnClickListener {

    public final Pay2NewAEPSBeneficiaries beneficiaries;
    public final int action;

    public BeneficiariesClickListener(Pay2NewAEPSBeneficiaries beneficiaries, int action) {
        this.action = action;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0 :
                beneficiaries.searchView.onActionViewExpanded();
                break;
            default :
                Intent intent = new Intent(beneficiaries, Pay2NewAEPSAddBeneficiary.class);
                // Request code 1111 identifies this result when it returns to the beneficiaries
                // screen's onActivityResult.
                beneficiaries.startActivityForResult(intent, 1111);
        }
    }
}
