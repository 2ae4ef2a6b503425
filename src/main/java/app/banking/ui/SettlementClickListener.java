package app.banking.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;

import app.settlement.SettlementTypes;

/**
 * Bank tile of the settlement dialog (2 from the AEPS 2 menu, 3 from the AEPS 3 menu). The flag
 * given by the menu picks the route: TRUE settles to the bank through the settlement screen,
 * FALSE opens the own-bank beneficiaries to settle to. The dialog is closed first.
 */
public final class SettlementClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int type;
    public final Dialog dialog;
    public final Boolean flag;

    public SettlementClickListener(Activity activity, int type, Dialog dialog, Boolean flag) {
        this.activity = activity;
        this.type = type;
        this.dialog = dialog;
        this.flag = flag;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Intent intent;
        if (Boolean.TRUE.equals(flag)) {
            intent = new Intent(activity, SettlementTransfer.class);
            intent.putExtra("SettlementType", SettlementTypes.BANK);
        } else {
            intent = new Intent(activity, Pay2NewAEPSBeneficiaries.class);
        }
        activity.startActivity(intent);
    }
}
