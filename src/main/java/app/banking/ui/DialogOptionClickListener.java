/*
 * Handles the options of the settlement and internal-transfer dialogs opened from the
 * MoneyTransferAEPS1 screen. Each branch closes the dialog, then starts SettlementTransfer with a
 * settlement type, or InternalPaymentTransfer with a source and target wallet.
 */
package app.banking.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.banking.MoneyTransferAEPS1;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.dmt.InternalPaymentTransfer;

import app.settlement.SettlementTypes;
import app.wallet.WalletTypes;

public final class DialogOptionClickListener implements View.OnClickListener {
    // 0 and 1 start a settlement, 2 and any other value an internal wallet transfer.
    public final int kind;
    public final MoneyTransferAEPS1 activity;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        // Kind 0 settles to recharge and kind 1 to DMT. Kind 2 moves money from the DMT wallet to
        // the recharge wallet, and any other kind does the reverse, such as kind 3 from the
        // internal-transfer dialog.
        switch (kind) {
            case 0: {
                MoneyTransferAEPS1 fa = activity;
                AlertDialog da = dialog;
                // The dialog is closed before the next screen starts, so it is not still showing
                // when the user comes back.
                da.dismiss();
                Intent i = new Intent(fa, SettlementTransfer.class);
                i.putExtra("SettlementType", SettlementTypes.RECHARGE);
                fa.startActivity(i);
                break;
            }
            case 1: {
                MoneyTransferAEPS1 fa = activity;
                AlertDialog da = dialog;
                da.dismiss();
                Intent i = new Intent(fa, SettlementTransfer.class);
                i.putExtra("SettlementType", SettlementTypes.DMT);
                fa.startActivity(i);
                break;
            }
            case 2: {
                MoneyTransferAEPS1 fa = activity;
                AlertDialog da = dialog;
                da.dismiss();
                Intent i = new Intent(fa, InternalPaymentTransfer.class);
                i.putExtra("from_wallet", WalletTypes.DMT);
                i.putExtra("to_wallet", WalletTypes.RECHARGE);
                fa.startActivity(i);
                break;
            }
            default: {
                MoneyTransferAEPS1 fa = activity;
                AlertDialog da = dialog;
                da.dismiss();
                Intent i = new Intent(fa, InternalPaymentTransfer.class);
                i.putExtra("from_wallet", WalletTypes.RECHARGE);
                i.putExtra("to_wallet", WalletTypes.DMT);
                fa.startActivity(i);
                break;
            }
        }
    }

    /**
     * The dialog must be non-null, since every branch dismisses it.
     */
    public DialogOptionClickListener(MoneyTransferAEPS1 act, AlertDialog dl, int kind) {
        this.kind = kind;
        this.activity = act;
        this.dialog = dl;
    }
}
