/*
 * Handles a tap on one option of a settlement dialog by closing the dialog and opening the screen
 * chosen by the variant fixed at construction. Variants 0 and 2 both open SettlementTransfer with
 * the RECHARGE type, 1 opens the AEPS beneficiary list, 3 opens SettlementTransfer with the BANK
 * type, and any other value opens OfflineBankTransfer.
 */
package app.banking.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.aeps.OfflineBankTransfer;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;

import app.settlement.SettlementTypes;

public final class SettlementOptionListener implements View.OnClickListener {
    public final int variant;
    public final MoneyTransferAEPS activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        Context context = this.activity;
        // Held as AppCompatDialog only for the dismiss call; it is the same AlertDialog passed to
        // the constructor.
        AppCompatDialog dialog = this.dialog;
        switch (variant) {
            // Every branch dismisses before starting the activity, so the dialog is already closed
            // when the user comes back from the new screen.
            case 0:
                dialog.dismiss();
                Intent intent1 = new Intent(context, SettlementTransfer.class);
                // SettlementType is the only difference between this launch and case 3, which
                // opens the same screen with BANK.
                intent1.putExtra("SettlementType", SettlementTypes.RECHARGE);
                context.startActivity(intent1);
                return;
            case 1:
                dialog.dismiss();
                Intent intent = new Intent(context, Pay2NewAEPSBeneficiaries.class);
                context.startActivity(intent);
                return;
            case 2:
                dialog.dismiss();
                Intent intent2 = new Intent(context, SettlementTransfer.class);
                intent2.putExtra("SettlementType", SettlementTypes.RECHARGE);
                context.startActivity(intent2);
                return;
            case 3:
                dialog.dismiss();
                Intent intent3 = new Intent(context, SettlementTransfer.class);
                intent3.putExtra("SettlementType", SettlementTypes.BANK);
                context.startActivity(intent3);
                return;
            default:
                dialog.dismiss();
                Intent intent4 = new Intent(context, OfflineBankTransfer.class);
                context.startActivity(intent4);
                return;
        }
    }

    public SettlementOptionListener(MoneyTransferAEPS activity, AlertDialog dialog, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.dialog = dialog;
    }
}
