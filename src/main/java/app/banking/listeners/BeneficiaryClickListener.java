/*
 * Handles clicks on the beneficiaries screen, choosing the action by the kind fixed at
 * construction. Kind 0 opens the add-beneficiary screen and passes it the text of the mobile
 * number field as the "MobileNumber" extra; any other kind expands the screen's search view.
 */
package app.banking.listeners;

import android.content.Intent;
import android.view.View;

import app.submit.FormUtils;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;

public final class BeneficiaryClickListener implements View.OnClickListener {
    public final int kind;
    public final Pay2NewDMTBeneficiaries screen;

    public BeneficiaryClickListener(Pay2NewDMTBeneficiaries pay2NewDMTBeneficiaries, int i) {
        this.kind = i;
        this.screen = pay2NewDMTBeneficiaries;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Pay2NewDMTBeneficiaries pay2NewDMTBeneficiaries = this.screen;
                // The add screen's result returns to the beneficiaries screen's onActivityResult
                // under request code 1111, so that handler must check for this same code.
                Intent intent = new Intent(pay2NewDMTBeneficiaries, (Class<?>) Pay2NewDMTAddBeneficiary.class);
                FormUtils.putTextExtra(pay2NewDMTBeneficiaries.mobileNumberView, intent, "MobileNumber");
                pay2NewDMTBeneficiaries.startActivityForResult(intent, 1111);
                return;
            default:
                this.screen.searchView.onActionViewExpanded();
                return;
        }
    }
}
